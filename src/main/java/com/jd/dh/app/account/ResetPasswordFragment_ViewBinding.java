/*
 * Connects a ResetPasswordFragment to its layout. The constructor looks up each bound view by id,
 * stores it in the fragment's field, and sets debouncing click listeners that call the clear,
 * reveal, confirm and back handlers. Each clicked view is also kept in a field here so unbind can
 * detach its listener. unbind may run once; it nulls the fragment's view fields and removes the
 * listeners, and a second call throws.
 */
package com.jd.dh.app.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.dh.app.widgets.button.SimpleButton;
import com.jd.rm.R;

public class ResetPasswordFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which marks the bindings as cleared.
   */
  private ResetPasswordFragment target;

  /**
   * Kept only so unbind can remove this view's click listener; the same holds for the three fields
   * below.
   */
  private View view2131755869;

  private View view2131755868;

  private View view2131755289;

  private View view2131755284;

  @UiThread
  public ResetPasswordFragment_ViewBinding(final ResetPasswordFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description when the id is absent from source, so the
    // layout must contain every bound id.
    target.passwordInput = Utils.findRequiredViewAsType(source, R.id.pswd, "field 'passwordInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.clear_password, "field 'clearPassword' and method 'onClearClick'");
    target.clearPassword = Utils.castView(view, R.id.clear_password, "field 'clearPassword'", ImageView.class);
    view2131755869 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.show_password, "field 'showPassword' and method 'onToggleClick'");
    target.showPassword = Utils.castView(view, R.id.show_password, "field 'showPassword'", ImageView.class);
    view2131755868 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToggleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onConfirmClick'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", SimpleButton.class);
    view2131755289 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
    // The back view has no field on the fragment, only a click handler, so it is stored here
    // alone.
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    view2131755284 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetPasswordFragment target = this.target;
    // A second unbind finds target null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.passwordInput = null;
    target.clearPassword = null;
    target.showPassword = null;
    target.confirm = null;

    // Removing the listeners stops the views from calling into the fragment after unbinding.
    view2131755869.setOnClickListener(null);
    view2131755869 = null;
    view2131755868.setOnClickListener(null);
    view2131755868 = null;
    view2131755289.setOnClickListener(null);
    view2131755289 = null;
    view2131755284.setOnClickListener(null);
    view2131755284 = null;
  }
}
