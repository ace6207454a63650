/*
 * Binds PatientReinquiryActivity's name, title line and logo views on top of what
 * BaseQrcodeActivity_ViewBinding binds. The constructor runs the base binding first and then looks
 * up these three views. unbind clears them before letting the base release its own bindings, and
 * it throws if called twice.
 */
package com.jd.dh.app.ui.mine.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jd.rm.R;

public class PatientReinquiryActivity_ViewBinding extends BaseQrcodeActivity_ViewBinding {
  private PatientReinquiryActivity target;

  @UiThread
  public PatientReinquiryActivity_ViewBinding(PatientReinquiryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PatientReinquiryActivity_ViewBinding(PatientReinquiryActivity target, View source) {
    // The base binding runs first so fields declared in BaseQrcodeActivity are set before this
    // class binds its own.
    super(target, source);

    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.myqrcode_name, "field 'name'", TextView.class);
    target.titleDepartmentAndHospital = Utils.findRequiredViewAsType(source, R.id.myqrcode_department_hospital_title, "field 'titleDepartmentAndHospital'", TextView.class);
    // The logo is kept as a plain View, so no type cast check is made for it.
    target.qrcodeLogoIv = Utils.findRequiredView(source, R.id.qrcode_logo_iv, "field 'qrcodeLogoIv'");
  }

  @Override
  public void unbind() {
    PatientReinquiryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // This class keeps its own target reference, separate from the base's, so a repeated unbind is
    // caught here before super.unbind runs.
    this.target = null;

    target.name = null;
    target.titleDepartmentAndHospital = null;
    target.qrcodeLogoIv = null;

    super.unbind();
  }
}
