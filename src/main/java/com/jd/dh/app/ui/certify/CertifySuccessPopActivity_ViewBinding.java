/*
 * Butter Knife binding for CertifySuccessPopActivity. The constructor finds the tips view and both
 * buttons in the source view and wires debounced click listeners to the activity's two handlers.
 * unbind undoes this and can run only once.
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
 * Binds CertifySuccessPopActivity's tips and routes its two buttons' clicks.
 */
public class CertifySuccessPopActivity_ViewBinding implements Unbinder {
  private CertifySuccessPopActivity target;

  private View gotoMedicalServiceView;

  private View returnToHomeView;

  @UiThread
  public CertifySuccessPopActivity_ViewBinding(CertifySuccessPopActivity target) {
    // With no source given, the lookups start from the window's decor view, so the content layout
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertifySuccessPopActivity_ViewBinding(final CertifySuccessPopActivity target, View source) {
    this.target = target;

    View view;
    // findRequired lookups throw, naming the field or method in the message, when the id is not in
    // the source view.
    target.tips = Utils.findRequiredViewAsType(source, R.id.certify_step1_tips, "field 'tips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.next_btn, "method 'gotoMedicalService'");
    gotoMedicalServiceView = view;
    // The debouncing listener drops a click that comes right after another, so a double tap does
    // not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoMedicalService();
      }
    });
    view = Utils.findRequiredView(source, R.id.certify_post_success_return_home, "method 'returnToHome'");
    returnToHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.returnToHome();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CertifySuccessPopActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tips = null;

    // Removing the listeners stops the buttons from keeping a reference to the activity.
    gotoMedicalServiceView.setOnClickListener(null);
    gotoMedicalServiceView = null;
    returnToHomeView.setOnClickListener(null);
    returnToHomeView = null;
  }
}
