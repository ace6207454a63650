/*
 * Requires three views in the given tree, each cast to its field's type, and throws
 * IllegalStateException at construction if any is missing or mistyped. Only the button and the
 * agreement text get listeners; the check box is just stored for postStep2 to read. unbind nulls
 * the three fields, detaches both listeners and marks the binding cleared.
 */
package com.jd.dh.app.ui.certify;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.rm.R;

/**
 * Binds CertifyStep2's next button, agreement check box and agreement link, and routes their
 * clicks.
 */
public class CertifyStep2_ViewBinding implements Unbinder {
  private CertifyStep2 target;

  /**
   * Kept for unbind to remove the next button's listener.
   */
  private View nextBtnView;

  /**
   * Kept for unbind to remove the agreement text's listener.
   */
  private View agreementView;

  @UiThread
  public CertifyStep2_ViewBinding(CertifyStep2 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertifyStep2_ViewBinding(final CertifyStep2 target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.certify_step2_next, "field 'nextBtn' and method 'postStep2'");
    target.nextBtn = Utils.castView(view, R.id.certify_step2_next, "field 'nextBtn'", Button.class);
    nextBtnView = view;
    // Debounced, so a rapid double tap calls postStep2 once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.postStep2();
      }
    });
    // Stored without a listener; its ticked state is read when postStep2 runs.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    CertifyStep2 target = this.target;
    // A second unbind throws rather than clearing listeners on views already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nextBtn = null;
    target.checkBox = null;
    target.agreement = null;

    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
    agreementView.setOnClickListener(null);
    agreementView = null;
  }
}
