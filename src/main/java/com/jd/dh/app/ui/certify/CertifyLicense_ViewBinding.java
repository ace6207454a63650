/*
 * Requires a view with the certify_step2_next id, cast to Button, in the given tree; construction
 * throws IllegalStateException if it is missing or of another type. unbind nulls the activity
 * field, detaches the listener and marks the binding cleared, so a second call throws.
 */
package com.jd.dh.app.ui.certify;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.rm.R;

/**
 * Binds CertifyLicense's next button and routes its clicks to postStep2.
 */
public class CertifyLicense_ViewBinding implements Unbinder {
  private CertifyLicense target;

  /**
   * Kept only for unbind to remove the listener.
   */
  private View nextBtnView;

  @UiThread
  public CertifyLicense_ViewBinding(CertifyLicense target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertifyLicense_ViewBinding(final CertifyLicense target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.certify_step2_next, "field 'nextBtn' and method 'postStep2'");
    target.nextBtn = Utils.castView(view, R.id.certify_step2_next, "field 'nextBtn'", Button.class);
    nextBtnView = view;
    // Debouncing means a quick double tap calls postStep2 once, so the panel is not asked to
    // submit twice from one gesture.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.postStep2();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CertifyLicense target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nextBtn = null;

    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
  }
}
