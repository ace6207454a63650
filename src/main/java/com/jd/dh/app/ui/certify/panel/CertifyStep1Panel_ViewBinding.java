/*
 * Attaches a CertifyStep1Panel to the views under source by id, then keeps each clickable row view
 * so unbind can detach its listener. unbind can run only once, because the stored target is nulled
 * first and its null is the guard.
 */
package com.jd.dh.app.ui.certify.panel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.rm.R;

/**
 * Binds CertifyStep1Panel's fields against its activity's views and routes the hospital,
 * department and title rows' clicks to the panel's pickers.
 */
public class CertifyStep1Panel_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a second unbind is detected.
   */
  private CertifyStep1Panel target;

  private View hospitalView;

  private View departmentView;

  private View docTitleView;

  @UiThread
  public CertifyStep1Panel_ViewBinding(final CertifyStep1Panel target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.name = Utils.findRequiredViewAsType(source, R.id.certify_step1_name, "field 'name'", EditText.class);
    view = Utils.findRequiredView(source, R.id.certify_step1_hospital, "field 'hospital' and method 'onHospitalClick'");
    // The view found once serves both as the field and as the source of clicks for the handler.
    target.hospital = Utils.castView(view, R.id.certify_step1_hospital, "field 'hospital'", TextView.class);
    hospitalView = view;
    // The debouncing listener ignores clicks that arrive before the first one's re-enable has run
    // on the main thread, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHospitalClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.certify_step1_department, "field 'department' and method 'onDepartmentClick'");
    target.department = Utils.castView(view, R.id.certify_step1_department, "field 'department'", TextView.class);
    departmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDepartmentClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.certify_step1_doc_title, "field 'docTitle' and method 'onTitleClick'");
    target.docTitle = Utils.castView(view, R.id.certify_step1_doc_title, "field 'docTitle'", TextView.class);
    docTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CertifyStep1Panel target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.hospital = null;
    target.department = null;
    target.docTitle = null;

    // The listeners are removed so the views no longer reach the panel through the anonymous
    // classes.
    hospitalView.setOnClickListener(null);
    hospitalView = null;
    departmentView.setOnClickListener(null);
    departmentView = null;
    docTitleView.setOnClickListener(null);
    docTitleView = null;
  }
}
