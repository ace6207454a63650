/*
 * Connects the activity's two view fields to views in its layout and clears them again: the
 * constructors look up reasonLayout and inputOtherReason, and unbind nulls both fields and the
 * stored target.
 */
package jd.cdyjy.inquire.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.rm.R;

public class BaseActivityHandleWithReason_ViewBinding implements Unbinder {
  private BaseActivityHandleWithReason target;

  @UiThread
  public BaseActivityHandleWithReason_ViewBinding(BaseActivityHandleWithReason target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseActivityHandleWithReason_ViewBinding(BaseActivityHandleWithReason target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if either id is missing or has another type, and the message
    // names the field.
    target.mReasonLayout = Utils.findRequiredViewAsType(source, R.id.reasonLayout, "field 'mReasonLayout'", LinearLayout.class);
    target.mInputOtherReason = Utils.findRequiredViewAsType(source, R.id.inputOtherReason, "field 'mInputOtherReason'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivityHandleWithReason target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReasonLayout = null;
    target.mInputOtherReason = null;
  }
}
