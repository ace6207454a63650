/*
 * Extends the base QR code binding. The super constructor binds the base class's views first, then
 * this class binds the five profile views that MyQrcodeActivity adds. unbind clears its own fields
 * before delegating to super.unbind, so both levels are released.
 */
package com.jd.dh.app.ui.mine.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jd.rm.R;

public class MyQrcodeActivity_ViewBinding extends BaseQrcodeActivity_ViewBinding {
  private MyQrcodeActivity target;

  @UiThread
  public MyQrcodeActivity_ViewBinding(MyQrcodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyQrcodeActivity_ViewBinding(MyQrcodeActivity target, View source) {
    // Java requires super to run first, and it binds the shared views the base activity uses
    // before this class adds its own.
    super(target, source);

    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.myqrcode_name, "field 'name'", TextView.class);
    target.titleDepartmentAndHospital = Utils.findRequiredViewAsType(source, R.id.myqrcode_department_hospital_title, "field 'titleDepartmentAndHospital'", TextView.class);
    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'avatarIv'", ImageView.class);
    target.introTv = Utils.findRequiredViewAsType(source, R.id.intro_tv, "field 'introTv'", TextView.class);
    target.adepterTv = Utils.findRequiredViewAsType(source, R.id.adepter_tv, "field 'adepterTv'", TextView.class);
  }

  @Override
  public void unbind() {
    MyQrcodeActivity target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated call throw here, before super.unbind is reached a
    // second time.
    this.target = null;

    target.name = null;
    target.titleDepartmentAndHospital = null;
    target.avatarIv = null;
    target.introTv = null;
    target.adepterTv = null;

    super.unbind();
  }
}
