/*
 * Assigns the three picture-section views of a CertifyStep2Panel from source by id, and fails at
 * once if any view is missing or has another type. unbind nulls the stored target and those
 * fields, so a second unbind throws.
 */
package com.jd.dh.app.ui.certify.panel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.dh.app.ui.certify.view.ImgContainerGridLayout;
import com.jd.rm.R;

/**
 * Binds the picture section of CertifyStep2Panel (and of its subclasses, which have no binding of
 * their own) against its activity's views.
 */
public class CertifyStep2Panel_ViewBinding implements Unbinder {
  private CertifyStep2Panel target;

  @UiThread
  public CertifyStep2Panel_ViewBinding(CertifyStep2Panel target, View source) {
    this.target = target;

    target.detail_img_view_title = Utils.findRequiredViewAsType(source, R.id.detail_img_view_title, "field 'detail_img_view_title'", TextView.class);
    target.numTv = Utils.findRequiredViewAsType(source, R.id.num_tv, "field 'numTv'", TextView.class);
    // The grid is looked up as ImgContainerGridLayout, so the layout must declare that view under
    // img_container_grid.
    target.zhiyeImgContainer = Utils.findRequiredViewAsType(source, R.id.img_container_grid, "field 'zhiyeImgContainer'", ImgContainerGridLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CertifyStep2Panel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, which marks the binding as spent before the fields are released.
    this.target = null;

    target.detail_img_view_title = null;
    target.numTv = null;
    target.zhiyeImgContainer = null;
  }
}
