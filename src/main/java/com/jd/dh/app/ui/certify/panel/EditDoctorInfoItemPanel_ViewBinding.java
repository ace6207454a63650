/*
 * Looks up the item panel's views inside an inflated layout, stores them in the panel's fields,
 * and sends taps on the item view to the panel's onHospitalClick. unbind reverses this by clearing
 * the fields and removing the click listener, and it may run only once.
 */
package com.jd.dh.app.ui.certify.panel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.dh.app.ui.certify.view.ImgContainerGridLayout;
import com.jd.rm.R;

public class EditDoctorInfoItemPanel_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private EditDoctorInfoItemPanel target;

  private View itemViewClickView;

  @UiThread
  public EditDoctorInfoItemPanel_ViewBinding(final EditDoctorInfoItemPanel target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source. The quoted description only names
    // the field and method in that error message.
    view = Utils.findRequiredView(source, R.id.mine_doc_info_item_view, "field 'itemView' and method 'onHospitalClick'");
    target.itemView = view;
    itemViewClickView = view;
    // A DebouncingOnClickListener ignores taps that arrive while an earlier debounced click is
    // still being handled, so a quick double tap reaches onHospitalClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHospitalClick();
      }
    });
    target.itemLabel = Utils.findRequiredViewAsType(source, R.id.mine_doc_info_item_label, "field 'itemLabel'", TextView.class);
    target.itemTv = Utils.findRequiredViewAsType(source, R.id.mine_doc_info_item_tv, "field 'itemTv'", TextView.class);
    target.detail_img_view_title = Utils.findRequiredViewAsType(source, R.id.detail_img_view_title, "field 'detail_img_view_title'", TextView.class);
    target.numTv = Utils.findRequiredViewAsType(source, R.id.num_tv, "field 'numTv'", TextView.class);
    // The view is cast to ImgContainerGridLayout, so the layout must use that class at this id or
    // binding fails.
    target.zhiyeImgContainer = Utils.findRequiredViewAsType(source, R.id.img_container_grid, "field 'zhiyeImgContainer'", ImgContainerGridLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditDoctorInfoItemPanel target = this.target;
    // A second unbind throws here before anything else is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemView = null;
    target.itemLabel = null;
    target.itemTv = null;
    target.detail_img_view_title = null;
    target.numTv = null;
    target.zhiyeImgContainer = null;

    // Removing the listener drops the anonymous class's reference to the panel, so the view no
    // longer keeps it alive.
    itemViewClickView.setOnClickListener(null);
    itemViewClickView = null;
  }
}
