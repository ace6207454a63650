/*
 * Looks up HomeFragment's views inside its inflated root, stores 15 of them in fragment fields,
 * and wires ten views to fragment click methods. Every id must be present and of the expected
 * type, or the constructor throws partway through. home_msg_center and home_msg_center_action both
 * call onMsgCenterClick. The private view fields exist so unbind can remove each listener,
 * including on views that have no fragment field.
 */
package com.jd.dh.app.ui.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.dh.app.ui.view.DocStateCustomRelativeLayout;
import com.jd.dh.app.widgets.Banner;
import com.jd.rm.R;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind to mark the bindings as released.
   */
  private HomeFragment target;

  /**
   * Each of these ten views holds a click listener, kept only so unbind can detach it.
   */
  private View closeIvView;
  private View adIvView;
  private View msgCenterView;
  private View incomeView;
  private View prescriptionView;
  private View qrCodeView;
  private View priceTermView;
  private View needInquiryView;
  private View needReplyView;
  private View msgCenterActionView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    // A scratch reference reused for each view that needs both lookup and click wiring.
    View view;
    target.banner = Utils.findRequiredViewAsType(source, R.id.home_banner, "field 'banner'", Banner.class);
    target.docStateView = Utils.findRequiredViewAsType(source, R.id.home_doc_state_tips, "field 'docStateView'", DocStateCustomRelativeLayout.class);
    target.doctorNameView = Utils.findRequiredViewAsType(source, R.id.home_doc_name, "field 'doctorNameView'", TextView.class);
    target.todayDiagNumView = Utils.findRequiredViewAsType(source, R.id.home_doc_tod_inquiry_num, "field 'todayDiagNumView'", TextView.class);
    target.totalDiagNumView = Utils.findRequiredViewAsType(source, R.id.home_doc_sum_inquiry_num, "field 'totalDiagNumView'", TextView.class);
    target.needInquiryTagView = Utils.findRequiredViewAsType(source, R.id.home_doc_need_inquiry_tag, "field 'needInquiryTagView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.home_doc_need_inquiry_tv, "field 'needInquiryNumView' and method 'gotoNeedInquiry'");
    // The view found above is cast rather than looked up again, so one view serves as both field
    // and click target. A view of another type makes castView throw.
    target.needInquiryNumView = Utils.castView(view, R.id.home_doc_need_inquiry_tv, "field 'needInquiryNumView'", TextView.class);
    needInquiryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoNeedInquiry();
      }
    });
    target.needInquiryActionView = Utils.findRequiredViewAsType(source, R.id.home_doc_need_inquiry_action, "field 'needInquiryActionView'", TextView.class);
    target.needReplyTagView = Utils.findRequiredViewAsType(source, R.id.home_doc_need_reply_tag, "field 'needReplyTagView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.home_doc_need_reply_tv, "field 'needReplyNumView' and method 'gotoNeedReply'");
    target.needReplyNumView = Utils.castView(view, R.id.home_doc_need_reply_tv, "field 'needReplyNumView'", TextView.class);
    needReplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoNeedReply();
      }
    });
    target.needReplyActionView = Utils.findRequiredViewAsType(source, R.id.home_doc_need_reply_action, "field 'needReplyActionView'", TextView.class);
    target.unreadMsgNum = Utils.findRequiredViewAsType(source, R.id.home_msg_center_badge, "field 'unreadMsgNum'", TextView.class);
    // Stored as a plain View with no type check.
    target.floatAdView = Utils.findRequiredView(source, R.id.ad_float_view, "field 'floatAdView'");
    // Tapping the close button calls closeAd on the fragment.
    view = Utils.findRequiredView(source, R.id.close_iv, "field 'closeIv' and method 'closeAd'");
    target.closeIv = Utils.castView(view, R.id.close_iv, "field 'closeIv'", ImageView.class);
    closeIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeAd();
      }
    });
    // Tapping the ad image calls toAdDetail on the fragment.
    view = Utils.findRequiredView(source, R.id.ad_iv, "field 'adIv' and method 'toAdDetail'");
    target.adIv = Utils.castView(view, R.id.ad_iv, "field 'adIv'", ImageView.class);
    adIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toAdDetail();
      }
    });
    // This view only gets a click listener and has no fragment field.
    view = Utils.findRequiredView(source, R.id.home_msg_center, "method 'onMsgCenterClick'");
    msgCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMsgCenterClick();
      }
    });
    // A second view wired to the same onMsgCenterClick.
    view = Utils.findRequiredView(source, R.id.home_msg_center_action, "method 'onMsgCenterClick'");
    msgCenterActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMsgCenterClick();
      }
    });
    // Like the three views below it, this one is bound only for its click and leaves no fragment
    // field.
    view = Utils.findRequiredView(source, R.id.my_income, "method 'onMyIncome'");
    incomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyIncome();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_prescription, "method 'onPrescription'");
    prescriptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrescription();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_qrcode, "method 'onMyQRCode'");
    qrCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyQRCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.price_term, "method 'onPriceClick'");
    priceTermView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPriceClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the flag is set even if a later step throws.
    this.target = null;

    // Nulling the fields lets the fragment drop its references to the view hierarchy.
    target.banner = null;
    target.docStateView = null;
    target.doctorNameView = null;
    target.todayDiagNumView = null;
    target.totalDiagNumView = null;
    target.needInquiryTagView = null;
    target.needInquiryNumView = null;
    target.needInquiryActionView = null;
    target.needReplyTagView = null;
    target.needReplyNumView = null;
    target.needReplyActionView = null;
    target.unreadMsgNum = null;
    target.floatAdView = null;
    target.closeIv = null;
    target.adIv = null;

    // Every one of the ten click views loses its listener, which removes the anonymous class's
    // reference to the fragment.
    closeIvView.setOnClickListener(null);
    closeIvView = null;
    adIvView.setOnClickListener(null);
    adIvView = null;
    msgCenterView.setOnClickListener(null);
    msgCenterView = null;
    incomeView.setOnClickListener(null);
    incomeView = null;
    prescriptionView.setOnClickListener(null);
    prescriptionView = null;
    qrCodeView.setOnClickListener(null);
    qrCodeView = null;
    priceTermView.setOnClickListener(null);
    priceTermView = null;
    needInquiryView.setOnClickListener(null);
    needInquiryView = null;
    needReplyView.setOnClickListener(null);
    needReplyView = null;
    msgCenterActionView.setOnClickListener(null);
    msgCenterActionView = null;
  }
}
