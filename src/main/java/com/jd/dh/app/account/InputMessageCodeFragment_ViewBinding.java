/*
 * Binds InputMessageCodeFragment's fields to views found under the given layout root and sends
 * clicks on four views to fragment methods through DebouncingOnClickListener. The constructor
 * looks up each required view by id, casts it where the fragment keeps a typed field, and keeps
 * its own reference to every clicked view. unbind undoes this: it clears the fragment fields and
 * then detaches and drops each listener. It may run only once per binding.
 */
package com.jd.dh.app.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.dh.app.widgets.button.SimpleButton;
import com.jd.rm.R;

public class InputMessageCodeFragment_ViewBinding implements Unbinder {
  private InputMessageCodeFragment target;

  private View clearCodeView;

  private View getCodeAgainView;

  private View confirmCodeView;

  private View backView;

  @UiThread
  public InputMessageCodeFragment_ViewBinding(final InputMessageCodeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming "field 'codeText'", if the id is missing or the view
    // is not an EditText.
    target.codeText = Utils.findRequiredViewAsType(source, R.id.code, "field 'codeText'", EditText.class);
    View view;
    // The description string names both the field and the click method, so a failed lookup reports
    // every member that depends on this id.
    view = Utils.findRequiredView(source, R.id.login_iv_clear_code, "field 'clearCode' and method 'clearCode'");
    target.clearCode = Utils.castView(view, R.id.login_iv_clear_code, "field 'clearCode'", ImageView.class);
    // This reference is kept apart from the fragment field so that unbind can still remove the
    // listener after the field is nulled.
    clearCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.get_code_again, "field 'getCode' and method 'getCodeAgain'");
    target.getCode = Utils.castView(view, R.id.get_code_again, "field 'getCode'", TextView.class);
    getCodeAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCodeAgain();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirmCode' and method 'confirmCode'");
    target.confirmCode = Utils.castView(view, R.id.confirm, "field 'confirmCode'", SimpleButton.class);
    confirmCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmCode();
      }
    });
    // The back view has no fragment field; it only triggers goBack, so backView is its only
    // reference.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'goBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InputMessageCodeFragment target = this.target;
    // The target is cleared before any other work, so a second unbind throws instead of touching
    // null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.codeText = null;
    target.clearCode = null;
    target.getCode = null;
    target.confirmCode = null;

    // Removing each listener stops a late click from calling into a fragment whose fields are
    // already null.
    clearCodeView.setOnClickListener(null);
    clearCodeView = null;
    getCodeAgainView.setOnClickListener(null);
    getCodeAgainView = null;
    confirmCodeView.setOnClickListener(null);
    confirmCodeView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
