/*
 * Connects the views of the prescription edit screen to the fields of a PrescriptionEditActivity
 * and sends taps on the post button to its onPostClick method. The constructor finds each view
 * under a source view and stores it on the activity. unbind later nulls the same fields and
 * detaches the click listener, and it can run only once per binding.
 */
package com.jd.dh.app.ui.prescription.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.dh.app.widgets.JDLiteTipsView;
import com.jd.rm.R;

public class PrescriptionEditActivity_ViewBinding implements Unbinder {
  private PrescriptionEditActivity target;

  /**
   * Keeps the post button so that unbind can remove the click listener that the constructor set on
   * it.
   */
  private View view2131755362;

  @UiThread
  public PrescriptionEditActivity_ViewBinding(PrescriptionEditActivity target) {
    // Uses the window's decor view as the search root, so each id is looked up across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrescriptionEditActivity_ViewBinding(final PrescriptionEditActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws an IllegalStateException naming the field when the id is absent
    // from source, so a layout missing one of these views fails at bind time rather than later.
    target.postHeader = Utils.findRequiredView(source, R.id.presciption_detail_post_header, "field 'postHeader'");
    view = Utils.findRequiredView(source, R.id.presciption_detail_bottom_post_btn, "field 'postBtn' and method 'onPostClick'");
    target.postBtn = Utils.castView(view, R.id.presciption_detail_bottom_post_btn, "field 'postBtn'", Button.class);
    view2131755362 = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so
    // quick repeated taps do not reach onPostClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPostClick();
      }
    });
    target.rpContainer = Utils.findRequiredViewAsType(source, R.id.prescription_detail_rp_container, "field 'rpContainer'", LinearLayout.class);
    target.topTipView = Utils.findRequiredViewAsType(source, R.id.jdlt_top_tip, "field 'topTipView'", JDLiteTipsView.class);
    target.topName = Utils.findRequiredViewAsType(source, R.id.prescription_detail_top_name, "field 'topName'", TextView.class);
    target.topSexAge = Utils.findRequiredViewAsType(source, R.id.prescription_detail_top_name_sex_age, "field 'topSexAge'", TextView.class);
    target.topDepartment = Utils.findRequiredViewAsType(source, R.id.prescription_detail_top_type, "field 'topDepartment'", TextView.class);
    target.diagEt = Utils.findRequiredViewAsType(source, R.id.presciption_detail_diag, "field 'diagEt'", EditText.class);
    target.remarkEt = Utils.findRequiredViewAsType(source, R.id.prescription_detail_remark_et, "field 'remarkEt'", EditText.class);
    target.remarkTv = Utils.findRequiredViewAsType(source, R.id.prescription_detail_shuoming_tips, "field 'remarkTv'", TextView.class);
    target.remarkLine = Utils.findRequiredView(source, R.id.prescription_detail_shuoming_line, "field 'remarkLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PrescriptionEditActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.postHeader = null;
    target.postBtn = null;
    target.rpContainer = null;
    target.topTipView = null;
    target.topName = null;
    target.topSexAge = null;
    target.topDepartment = null;
    target.diagEt = null;
    target.remarkEt = null;
    target.remarkTv = null;
    target.remarkLine = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    view2131755362.setOnClickListener(null);
    view2131755362 = null;
  }
}
