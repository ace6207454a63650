/*
 * Wires CertifyPostSuccessActivity's annotated fields to views found under a root view, attaches
 * debounced click listeners that call its three handler methods, and lets unbind reverse both.
 * headerView is assigned as a plain View, while the other views are cast to TextView or Button. A
 * missing or wrongly typed view fails at bind time. Only the views that carry a click handler are
 * also kept in fields here, because unbind must reach them to clear their listeners after it nulls
 * the target's fields.
 */
package com.jd.dh.app.ui.certify;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.rm.R;

public class CertifyPostSuccessActivity_ViewBinding implements Unbinder {
  private CertifyPostSuccessActivity target;

  private View onlineCertifyView;

  private View bottomText2View;

  private View returnHomeView;

  @UiThread
  public CertifyPostSuccessActivity_ViewBinding(CertifyPostSuccessActivity target) {
    // Defaults the lookup root to the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertifyPostSuccessActivity_ViewBinding(final CertifyPostSuccessActivity target,
      View source) {
    this.target = target;

    View view;
    target.headerView = Utils.findRequiredView(source, R.id.certify_success_pop_header, "field 'headerView'");
    target.title = Utils.findRequiredViewAsType(source, R.id.certify_step1_title, "field 'title'", TextView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.certify_step1_tips, "field 'tips'", TextView.class);
    target.certifyPostSuccessTipTv = Utils.findRequiredViewAsType(source, R.id.certify_post_success_tip_tv, "field 'certifyPostSuccessTipTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.certify_post_success_online_certify, "field 'certifyPostSuccessOnlineBtn' and method 'gotoOnlineCertify'");
    target.certifyPostSuccessOnlineBtn = Utils.castView(view, R.id.certify_post_success_online_certify, "field 'certifyPostSuccessOnlineBtn'", Button.class);
    onlineCertifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoOnlineCertify();
      }
    });
    target.bottomTv = Utils.findRequiredViewAsType(source, R.id.bottom_text, "field 'bottomTv'", TextView.class);
    // One lookup serves both the bottomTv2 field and its click handler, so the view the activity
    // holds is the same one that triggers onClickHandleBottomText2.
    view = Utils.findRequiredView(source, R.id.bottom_text_2, "field 'bottomTv2' and method 'onClickHandleBottomText2'");
    target.bottomTv2 = Utils.castView(view, R.id.bottom_text_2, "field 'bottomTv2'", TextView.class);
    bottomText2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHandleBottomText2();
      }
    });
    target.bottomSubText2 = Utils.findRequiredViewAsType(source, R.id.bottom_subText_2, "field 'bottomSubText2'", TextView.class);
    // returnToHome is bound by id only; the target has no field for this view.
    view = Utils.findRequiredView(source, R.id.certify_post_success_return_home, "method 'returnToHome'");
    returnHomeView = view;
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
    CertifyPostSuccessActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerView = null;
    target.title = null;
    target.tips = null;
    target.certifyPostSuccessTipTv = null;
    target.certifyPostSuccessOnlineBtn = null;
    target.bottomTv = null;
    target.bottomTv2 = null;
    target.bottomSubText2 = null;

    // The listeners are cleared after the fields so that the views no longer keep the activity
    // reachable through the anonymous listeners.
    onlineCertifyView.setOnClickListener(null);
    onlineCertifyView = null;
    bottomText2View.setOnClickListener(null);
    bottomText2View = null;
    returnHomeView.setOnClickListener(null);
    returnHomeView = null;
  }
}
