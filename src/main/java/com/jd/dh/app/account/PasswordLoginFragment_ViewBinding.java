/*
 * Connects the fragment to its layout: each required view is looked up by id and cast to its
 * field's type. Views tied to handlers get a debouncing click listener that calls the matching
 * fragment method. Those views are kept so unbind can clear both the fragment fields and the
 * listeners, and unbind may run only once.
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

public class PasswordLoginFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; nulling it marks the binding as cleared.
   */
  private PasswordLoginFragment target;

  /**
   * Each of these fields holds a view that has a click listener, kept only so unbind can detach
   * that listener.
   */
  private View view2131755266;

  private View view2131755270;

  private View view2131755269;

  private View view2131755278;

  private View view2131755275;

  private View view2131755280;

  private View view2131755276;

  @UiThread
  public PasswordLoginFragment_ViewBinding(final PasswordLoginFragment target, View source) {
    this.target = target;

    View view;
    target.nameText = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_iv_clear_account, "field 'clearName' and method 'clearName'");
    target.clearName = Utils.castView(view, R.id.login_iv_clear_account, "field 'clearName'", ImageView.class);
    view2131755266 = view;
    // The debouncing listener suppresses rapid repeated clicks, so a double tap on login starts
    // only one sign-in chain.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearName();
      }
    });
    target.passwordText = Utils.findRequiredViewAsType(source, R.id.pswd, "field 'passwordText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_iv_clear_password, "field 'clearPassword' and method 'clearPassword'");
    target.clearPassword = Utils.castView(view, R.id.login_iv_clear_password, "field 'clearPassword'", ImageView.class);
    view2131755270 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_iv_show_password, "field 'togglePassword' and method 'togglePassword'");
    target.togglePassword = Utils.castView(view, R.id.login_iv_show_password, "field 'togglePassword'", ImageView.class);
    view2131755269 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.togglePassword();
      }
    });
    target.acceptAgreementCb = Utils.findRequiredViewAsType(source, R.id.accept_agreement_cb, "field 'acceptAgreementCb'", CheckBox.class);
    target.loginAgreement = Utils.findRequiredViewAsType(source, R.id.login_agreement, "field 'loginAgreement'", TextView.class);
    view = Utils.findRequiredView(source, R.id.login, "field 'btnLogin' and method 'toLogin'");
    target.btnLogin = Utils.castView(view, R.id.login, "field 'btnLogin'", SimpleButton.class);
    view2131755275 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toLogin();
      }
    });
    // These three views have no fragment field and are kept only for listener removal.
    view = Utils.findRequiredView(source, R.id.jdapp_tvRegister, "method 'registerAccount'");
    view2131755278 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.jdapp_forget, "method 'forgetPassword'");
    view2131755280 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.code_login, "method 'toCodeLogin'");
    view2131755276 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toCodeLogin();
      }
    });
  }

  /**
   * The target is cleared first, so a second call throws; the fragment fields are nulled so it no
   * longer holds the views, and each listener is detached before its reference is dropped.
   */
  @Override
  @CallSuper
  public void unbind() {
    PasswordLoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameText = null;
    target.clearName = null;
    target.passwordText = null;
    target.clearPassword = null;
    target.togglePassword = null;
    target.acceptAgreementCb = null;
    target.loginAgreement = null;
    target.btnLogin = null;

    view2131755266.setOnClickListener(null);
    view2131755266 = null;
    view2131755270.setOnClickListener(null);
    view2131755270 = null;
    view2131755269.setOnClickListener(null);
    view2131755269 = null;
    view2131755275.setOnClickListener(null);
    view2131755275 = null;
    view2131755278.setOnClickListener(null);
    view2131755278 = null;
    view2131755280.setOnClickListener(null);
    view2131755280 = null;
    view2131755276.setOnClickListener(null);
    view2131755276 = null;
  }
}
