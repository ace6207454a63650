/*
 * Binds ManagePatientActivity's QR code image, name, title line, author view and share view from a
 * view tree, and wires the toolbar menu view to saveQrcode. unbind undoes all of it. The
 * one-argument constructor uses the window's decor view as the source, so it works only after the
 * activity's content view is set. unbind can run only once, since a second call throws.
 */
package com.jd.dh.app.ui.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.rm.R;

public class ManagePatientActivity_ViewBinding implements Unbinder {
  private ManagePatientActivity target;

  private View view2131755342;

  @UiThread
  public ManagePatientActivity_ViewBinding(ManagePatientActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManagePatientActivity_ViewBinding(final ManagePatientActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type, and the quoted text
    // names the field in that error.
    target.qrcode = Utils.findRequiredViewAsType(source, R.id.myqrcode_qrcode, "field 'qrcode'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.myqrcode_name, "field 'name'", TextView.class);
    target.titleDepartmentAndHospital = Utils.findRequiredViewAsType(source, R.id.myqrcode_department_hospital_title, "field 'titleDepartmentAndHospital'", TextView.class);
    target.authorview = Utils.findRequiredView(source, R.id.bottom_authorview, "field 'authorview'");
    target.shareView = Utils.findRequiredView(source, R.id.myqrcode_view, "field 'shareView'");
    view = Utils.findRequiredView(source, R.id.toolbar_menu, "method 'saveQrcode'");
    // The clicked view is kept so that unbind can detach the listener from the same view.
    view2131755342 = view;
    // DebouncingOnClickListener ignores further clicks that arrive before the first one is
    // handled, so rapid taps do not each call saveQrcode.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveQrcode();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ManagePatientActivity target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call fail the null check above.
    this.target = null;

    target.qrcode = null;
    target.name = null;
    target.titleDepartmentAndHospital = null;
    target.authorview = null;
    target.shareView = null;

    // Detaching the listener drops the anonymous class's reference to the activity.
    view2131755342.setOnClickListener(null);
    view2131755342 = null;
  }
}
