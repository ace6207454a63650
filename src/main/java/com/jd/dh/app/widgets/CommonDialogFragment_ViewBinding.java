/*
 * Binds CommonDialogFragment's message and button views inside the given root view and sends
 * clicks on OK and Cancel to clickOk and clickCancel. The clicks pass through
 * DebouncingOnClickListener, which ignores rapid repeat clicks. unbind clears the fields and
 * removes the click listeners.
 */
package com.jd.dh.app.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.rm.R;

public class CommonDialogFragment_ViewBinding implements Unbinder {
  private CommonDialogFragment target;

  /**
   * The button views are kept so unbind can remove the listeners it set.
   */
  private View okButtonView;
  private View cancelButtonView;

  @UiThread
  public CommonDialogFragment_ViewBinding(final CommonDialogFragment target, View source) {
    this.target = target;

    target.msgTv = Utils.findRequiredViewAsType(source, R.id.dialog_msg, "field 'msgTv'", TextView.class);
    View view;
    // One lookup serves both the field and the click method, and the error text names both in case
    // the view is missing.
    view = Utils.findRequiredView(source, R.id.dialog_btn_ok, "field 'okBtn' and method 'clickOk'");
    target.okBtn = Utils.castView(view, R.id.dialog_btn_ok, "field 'okBtn'", TextView.class);
    okButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOk();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_btn_cancel, "field 'cancelBtn' and method 'clickCancel'");
    target.cancelBtn = Utils.castView(view, R.id.dialog_btn_cancel, "field 'cancelBtn'", TextView.class);
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonDialogFragment target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msgTv = null;
    target.okBtn = null;
    target.cancelBtn = null;

    // Removing the listeners drops the anonymous classes that hold the fragment.
    okButtonView.setOnClickListener(null);
    okButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
