/*
 * Attaches the view fields of an inquiry record row holder to the views in its inflated layout,
 * and detaches them again. The constructor looks up each field by resource id inside the row view,
 * and unbind nulls the same fields. Calls must go in that order, and unbind can run only once per
 * binding.
 */
package com.jd.dh.app.ui.inquiry.adapter;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.rm.R;

public final class InquiryRecordSectionAdapter$InquiryItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; becomes null on unbind, which marks the binding as cleared.
   */
  private InquiryRecordSectionAdapter.InquiryItemViewHolder target;

  @UiThread
  public InquiryRecordSectionAdapter$InquiryItemViewHolder_ViewBinding(
      InquiryRecordSectionAdapter.InquiryItemViewHolder target, View source) {
    this.target = target;

    // A required lookup throws when the id is absent from the row, with the quoted field name in
    // the message, so a layout passed to the adapter must contain every one of these ids.
    target.headerView = Utils.findRequiredView(source, R.id.inquiry_list_section_title, "field 'headerView'");
    // The typed lookup also casts the found view to TextView, so a view of another type under this
    // id fails here rather than later.
    target.timeLimitView = Utils.findRequiredViewAsType(source, R.id.timeLimit, "field 'timeLimitView'", TextView.class);
    target.diagnosisLabelView = Utils.findRequiredViewAsType(source, R.id.illnessDescriptionLable, "field 'diagnosisLabelView'", TextView.class);
    target.diagnosisView = Utils.findRequiredViewAsType(source, R.id.illnessDescription, "field 'diagnosisView'", TextView.class);
    target.inquiryCaseView = Utils.findRequiredView(source, R.id.inquiryCaseView, "field 'inquiryCaseView'");
    target.inquiryCaseDescView = Utils.findRequiredViewAsType(source, R.id.inquiryCaseDescription, "field 'inquiryCaseDescView'", TextView.class);
    target.picturesLayout = Utils.findRequiredView(source, R.id.pic_layout, "field 'picturesLayout'");
    target.picturesRecycler = Utils.findRequiredViewAsType(source, R.id.picturesRecycler, "field 'picturesRecycler'", RecyclerView.class);
    target.appointmentTimeView = Utils.findRequiredViewAsType(source, R.id.appointment_timeLimit, "field 'appointmentTimeView'", TextView.class);
    target.inquiryTextView = Utils.findRequiredViewAsType(source, R.id.inquireType, "field 'inquiryTextView'", TextView.class);
    target.inquiryId = Utils.findRequiredViewAsType(source, R.id.inquireId, "field 'inquiryId'", TextView.class);
  }

  @Override
  public void unbind() {
    InquiryRecordSectionAdapter.InquiryItemViewHolder target = this.target;
    // A second unbind ends here with an exception instead of silently nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first, so the binding no longer points at the holder once the
    // fields are cleared.
    this.target = null;

    target.headerView = null;
    target.timeLimitView = null;
    target.diagnosisLabelView = null;
    target.diagnosisView = null;
    target.inquiryCaseView = null;
    target.inquiryCaseDescView = null;
    target.picturesLayout = null;
    target.picturesRecycler = null;
    target.appointmentTimeView = null;
    target.inquiryTextView = null;
    target.inquiryId = null;
  }
}
