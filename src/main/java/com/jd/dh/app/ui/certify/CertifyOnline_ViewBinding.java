/*
 * Binds the CertifyOnline screen's views to its fields and routes clicks on three views to its
 * methods, and unbind undoes both. The constructor looks up each view by id under a root view,
 * casts it to the field's widget type and assigns it to the target. A missing or wrongly typed
 * view fails at once. The three clickable views are also kept in fields of this class so that
 * unbind can detach their listeners, and unbind may run only once.
 */
package com.jd.dh.app.ui.certify;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.rm.R;

public class CertifyOnline_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already released.
   */
  private CertifyOnline target;

  private View nextView;

  private View agreementView;

  private View signatureTouchZoneView;

  @UiThread
  public CertifyOnline_ViewBinding(CertifyOnline target) {
    // Searches from the window's decor view, so the ids are looked up across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertifyOnline_ViewBinding(final CertifyOnline target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.certify_step2_next, "field 'nextBtn' and method 'postStep2'");
    target.nextBtn = Utils.castView(view, R.id.certify_step2_next, "field 'nextBtn'", Button.class);
    nextView = view;
    // The debouncing listener drops further clicks until the current one has been dispatched, so a
    // double tap does not run postStep2 twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.postStep2();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.certify_step1_title, "field 'title'", TextView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.certify_step1_tips, "field 'tips'", TextView.class);
    target.signatureImg = Utils.findRequiredViewAsType(source, R.id.iv_signature_img, "field 'signatureImg'", ImageView.class);
    target.signatureTip = Utils.findRequiredViewAsType(source, R.id.tv_signature_content, "field 'signatureTip'", TextView.class);
    target.end = Utils.findRequiredViewAsType(source, R.id.certify_step1_end, "field 'end'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.certify_step2_accept_cb, "field 'checkBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.certify_step2_agreement, "field 'agreement' and method 'onClickAgreement'");
    target.agreement = Utils.castView(view, R.id.certify_step2_agreement, "field 'agreement'", TextView.class);
    agreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAgreement();
      }
    });
    // The target has no field for this view; it is looked up only to attach the click listener.
    view = Utils.findRequiredView(source, R.id.cl_signature_touch_zone, "method 'onSignatureClick'");
    signatureTouchZoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignatureClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CertifyOnline target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nextBtn = null;
    target.title = null;
    target.tips = null;
    target.signatureImg = null;
    target.signatureTip = null;
    target.end = null;
    target.checkBox = null;
    target.agreement = null;

    // Removing the listeners stops the views from keeping the target reachable through the
    // anonymous listener classes, which capture it.
    nextView.setOnClickListener(null);
    nextView = null;
    agreementView.setOnClickListener(null);
    agreementView = null;
    signatureTouchZoneView.setOnClickListener(null);
    signatureTouchZoneView = null;
  }
}
