/*
 * Attaches the view fields of a quick inquiry row holder to views found by id in the row, and
 * clears them again. The constructor fills each field with a required typed lookup, and unbind
 * nulls the same fields once, after which it refuses to run again.
 */
package com.jd.dh.app.ui.inquiry.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.rm.R;

/**
 * Subclasses of this binding that override unbind must call it, as the CallSuper mark on unbind
 * requires.
 */
public class QuickInquiryListAdapter$QuickInquiryItemViewHolder_ViewBinding implements Unbinder {
  private QuickInquiryListAdapter.QuickInquiryItemViewHolder target;

  @UiThread
  public QuickInquiryListAdapter$QuickInquiryItemViewHolder_ViewBinding(
      QuickInquiryListAdapter.QuickInquiryItemViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class throws here, with the quoted field name in the
    // message.
    target.mEmergency = Utils.findRequiredViewAsType(source, R.id.iv_emergency, "field 'mEmergency'", ImageView.class);
    target.mAgeView = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'mAgeView'", TextView.class);
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameView'", TextView.class);
    target.mDescView = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mDescView'", TextView.class);
    target.mGenderView = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'mGenderView'", TextView.class);
    target.mUnreadFlagView = Utils.findRequiredViewAsType(source, R.id.iv_unread_flag, "field 'mUnreadFlagView'", ImageView.class);
    target.mOrderTimeView = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'mOrderTimeView'", TextView.class);
    target.labelListView = Utils.findRequiredViewAsType(source, R.id.ll_label_list, "field 'labelListView'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    QuickInquiryListAdapter.QuickInquiryItemViewHolder target = this.target;
    // A repeated unbind throws rather than clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmergency = null;
    target.mAgeView = null;
    target.mNameView = null;
    target.mDescView = null;
    target.mGenderView = null;
    target.mUnreadFlagView = null;
    target.mOrderTimeView = null;
    target.labelListView = null;
  }
}
