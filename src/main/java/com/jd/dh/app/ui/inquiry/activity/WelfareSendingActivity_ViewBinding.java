/*
 * Connects a WelfareSendingActivity to its layout: it binds the title view, sends close taps to
 * onCloseViewClicked and sends confirm taps to onConfirmActionClicked. Each clicked view is kept
 * in a field so unbind can remove its listener. unbind may be called only once.
 */
package com.jd.dh.app.ui.inquiry.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.rm.R;

public class WelfareSendingActivity_ViewBinding implements Unbinder {
  private WelfareSendingActivity target;

  /**
   * Holds the close view so unbind can detach its listener.
   */
  private View view2131755498;

  /**
   * Holds the confirm view so unbind can detach its listener.
   */
  private View view2131755497;

  @UiThread
  public WelfareSendingActivity_ViewBinding(WelfareSendingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelfareSendingActivity_ViewBinding(WelfareSendingActivity target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onCloseViewClicked'");
    view2131755498 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_confirm, "method 'onConfirmActionClicked'");
    view2131755497 = view;
    // Debouncing drops taps that arrive before the listener re-enables itself, which limits how
    // fast confirm can fire repeated send requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmActionClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WelfareSendingActivity target = this.target;
    // A second unbind fails here because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;

    // Removing the listeners keeps a late tap from calling into the activity after its bindings
    // are cleared.
    view2131755498.setOnClickListener(null);
    view2131755498 = null;
    view2131755497.setOnClickListener(null);
    view2131755497 = null;
  }
}
