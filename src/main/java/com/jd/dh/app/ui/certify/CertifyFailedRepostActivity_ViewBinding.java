/*
 * Requires the certify_step1_tips view as a TextView and the next_btn view of any type, throwing
 * at construction if either is missing. The button is not stored on the activity; only its
 * listener is installed. unbind detaches that listener and clears tips.
 */
package com.jd.dh.app.ui.certify;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.rm.R;

/**
 * Binds CertifyFailedRepostActivity's tips and routes the button's clicks to repost.
 */
public class CertifyFailedRepostActivity_ViewBinding implements Unbinder {
  private CertifyFailedRepostActivity target;

  /**
   * The button itself, kept only to detach its listener in unbind.
   */
  private View repostView;

  @UiThread
  public CertifyFailedRepostActivity_ViewBinding(CertifyFailedRepostActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertifyFailedRepostActivity_ViewBinding(final CertifyFailedRepostActivity target, View source) {
    this.target = target;

    View view;
    target.tips = Utils.findRequiredViewAsType(source, R.id.certify_step1_tips, "field 'tips'", TextView.class);
    // Only a plain View is required here, since no field receives it and no cast is done.
    view = Utils.findRequiredView(source, R.id.next_btn, "method 'repost'");
    repostView = view;
    // Debounced, so repeated fast taps call repost once rather than opening step 1 twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repost();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CertifyFailedRepostActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tips = null;

    repostView.setOnClickListener(null);
    repostView = null;
  }
}
