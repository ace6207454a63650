/*
 * Requires a view with the next_btn id in the given tree and casts it to Button; a missing or
 * non-Button view throws at construction. unbind clears the field and detaches the listener once;
 * a second call throws IllegalStateException.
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
 * Binds CertifyAdept's next button and routes its clicks to postAdept.
 */
public class CertifyAdept_ViewBinding implements Unbinder {
  private CertifyAdept target;

  /**
   * Kept so unbind can detach the listener.
   */
  private View nextView;

  @UiThread
  public CertifyAdept_ViewBinding(CertifyAdept target) {
    // Searches the whole window, starting at its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertifyAdept_ViewBinding(final CertifyAdept target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.next_btn, "field 'next' and method 'postAdept'");
    target.next = Utils.castView(view, R.id.next_btn, "field 'next'", Button.class);
    nextView = view;
    // Debounced, so a rapid double tap calls postAdept once instead of starting two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.postAdept();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CertifyAdept target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.next = null;

    nextView.setOnClickListener(null);
    nextView = null;
  }
}
