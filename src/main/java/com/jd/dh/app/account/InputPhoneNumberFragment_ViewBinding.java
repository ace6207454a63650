/*
 * Binds InputPhoneNumberFragment's fields to views found under the given layout root and routes
 * clicks on four views to fragment methods through DebouncingOnClickListener. Five fields are
 * assigned: the phone EditText, clear icon, agreement CheckBox, agreement TextView and get-code
 * SimpleButton. The constructor keeps its own reference to every clicked view. unbind nulls the
 * fields and detaches each listener, and a second call throws IllegalStateException.
 */
package com.jd.dh.app.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.dh.app.widgets.button.SimpleButton;
import com.jd.rm.R;

public class InputPhoneNumberFragment_ViewBinding implements Unbinder {
  private InputPhoneNumberFragment target;

  private View clearPhoneView;

  private View getCodeView;

  private View accountLoginView;

  private View registerView;

  @UiThread
  public InputPhoneNumberFragment_ViewBinding(final InputPhoneNumberFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing or the view has
    // another type.
    target.phoneText = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phoneText'", EditText.class);
    View view;
    // This lookup serves both a field and a click method, so the view is found once, then cast for
    // the field and kept for its listener.
    view = Utils.findRequiredView(source, R.id.login_iv_clear_phone, "field 'clearPhone' and method 'clearPhone'");
    target.clearPhone = Utils.castView(view, R.id.login_iv_clear_phone, "field 'clearPhone'", ImageView.class);
    clearPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearPhone();
      }
    });
    // The checkbox and agreement text are fields only, with no click bindings, so unbind just
    // nulls them.
    target.acceptAgreementCb = Utils.findRequiredViewAsType(source, R.id.accept_agreement_cb, "field 'acceptAgreementCb'", CheckBox.class);
    target.loginAgreement = Utils.findRequiredViewAsType(source, R.id.login_agreement, "field 'loginAgreement'", TextView.class);
    view = Utils.findRequiredView(source, R.id.get_code, "field 'btnGetCode' and method 'getCode'");
    target.btnGetCode = Utils.castView(view, R.id.get_code, "field 'btnGetCode'", SimpleButton.class);
    getCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCode();
      }
    });
    // The account-login and register views trigger methods only; no fragment field refers to them,
    // so these held references are all unbind can use.
    view = Utils.findRequiredView(source, R.id.account_login, "method 'toAccountLogin'");
    accountLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toAccountLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.jdapp_tvRegister, "method 'registerAccount'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerAccount();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InputPhoneNumberFragment target = this.target;
    // The target is cleared first, which makes a repeated unbind fail fast instead of acting on
    // views already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneText = null;
    target.clearPhone = null;
    target.acceptAgreementCb = null;
    target.loginAgreement = null;
    target.btnGetCode = null;

    // Detaching listeners stops a late debounced click from reaching a fragment whose view fields
    // are now null.
    clearPhoneView.setOnClickListener(null);
    clearPhoneView = null;
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    accountLoginView.setOnClickListener(null);
    accountLoginView = null;
    registerView.setOnClickListener(null);
    registerView = null;
  }
}
