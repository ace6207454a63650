/*
 * Binds the views and click handlers of ChattingDialogueFragment under a given root view, and
 * removes both again on unbind. Twelve views go into fragment fields. Five clickable views are
 * also kept in fields of this binding so unbind can detach their listeners: three of them are
 * fragment fields as well, while the patient-info and send views only get handlers. Every click
 * goes through DebouncingOnClickListener, which drops a click that arrives right after another
 * one. unbind can run only once, because a second call finds target null and throws.
 */
package com.jd.dh.app.ui.inquiry.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.dh.app.widgets.JDLiteTipsView;
import com.jd.dh.app.widgets.JDSendWelfareNoteView;
import com.jd.rm.R;

import jd.cdyjy.inquire.ui.widget.ChattingBottomPanel;

public class ChattingDialogueFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields unbind clears; null after unbind.
   */
  private ChattingDialogueFragment target;

  /**
   * This field and the four after it exist only so that unbind can remove their listeners.
   */
  private View finishDiagViewView;

  private View diagCallBackViewView;

  private View openPrescriptionViewView;

  private View patientInformationView;

  private View sendRightView;

  @UiThread
  public ChattingDialogueFragment_ViewBinding(final ChattingDialogueFragment target, View source) {
    this.target = target;

    // Reused for each clickable view, so the same instance is both cast into the field and given
    // the listener.
    View view;
    target.diagStateIndicatorView = Utils.findRequiredViewAsType(source, R.id.leftTimeNotice, "field 'diagStateIndicatorView'", TextView.class);
    // Bound as a plain View, with no cast.
    target.bottomOperationBar = Utils.findRequiredView(source, R.id.dialogue_operation_bar, "field 'bottomOperationBar'");
    // The description names both the field and the method, so a missing id reports both. castView
    // then throws if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_finish_diag, "field 'finishDiagView' and method 'onEndDiagClicked'");
    target.finishDiagView = Utils.castView(view, R.id.tv_finish_diag, "field 'finishDiagView'", TextView.class);
    finishDiagViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEndDiagClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_call_back, "field 'diagCallBackView' and method 'onDiagCallBackClicked'");
    target.diagCallBackView = Utils.castView(view, R.id.tv_call_back, "field 'diagCallBackView'", TextView.class);
    diagCallBackViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDiagCallBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_open_prescription, "field 'openPrescriptionView' and method 'onOpenPrescriptionClicked'");
    target.openPrescriptionView = Utils.castView(view, R.id.tv_open_prescription, "field 'openPrescriptionView'", TextView.class);
    openPrescriptionViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenPrescriptionClicked();
      }
    });
    // Required like the others: a missing id throws while the fragment binds.
    target.remainWelfareTimesView = Utils.findRequiredViewAsType(source, R.id.tv_remain_welfare_times, "field 'remainWelfareTimesView'", TextView.class);
    target.sendWelfareNoteView = Utils.findRequiredViewAsType(source, R.id.jdwn_welfare_send_note, "field 'sendWelfareNoteView'", JDSendWelfareNoteView.class);
    target.topTipsView = Utils.findRequiredViewAsType(source, R.id.jdlt_top_tip, "field 'topTipsView'", JDLiteTipsView.class);
    target.delpCover = Utils.findRequiredViewAsType(source, R.id.free_reply_count_out_tip_layout, "field 'delpCover'", LinearLayout.class);
    target.inputTextBox = Utils.findRequiredViewAsType(source, R.id.editTextMiddle, "field 'inputTextBox'", EditText.class);
    target.maskImageView = Utils.findRequiredViewAsType(source, R.id.iv_mask_image, "field 'maskImageView'", ImageView.class);
    target.bottomExtensionPanelView = Utils.findRequiredViewAsType(source, R.id.activity_chatting_bottom_panel, "field 'bottomExtensionPanelView'", ChattingBottomPanel.class);
    // Only a click handler is bound here; no fragment field receives this view.
    view = Utils.findRequiredView(source, R.id.view_item_patient_information, "method 'onPatientDetailClicked'");
    patientInformationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This handler and the send handler receive the clicked view; the three handlers above
        // take no argument.
        target.onPatientDetailClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sendRight, "method 'onSendMessageButtonClick'");
    sendRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendMessageButtonClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChattingDialogueFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view fields are cleared first, so they no longer reference views after
    // unbind.
    target.diagStateIndicatorView = null;
    target.bottomOperationBar = null;
    target.finishDiagView = null;
    target.diagCallBackView = null;
    target.openPrescriptionView = null;
    target.remainWelfareTimesView = null;
    target.sendWelfareNoteView = null;
    target.topTipsView = null;
    target.delpCover = null;
    target.inputTextBox = null;
    target.maskImageView = null;
    target.bottomExtensionPanelView = null;

    // Removing each listener drops the anonymous listener that holds the fragment, so the views
    // stop pointing back at it after unbind.
    finishDiagViewView.setOnClickListener(null);
    finishDiagViewView = null;
    diagCallBackViewView.setOnClickListener(null);
    diagCallBackViewView = null;
    openPrescriptionViewView.setOnClickListener(null);
    openPrescriptionViewView = null;
    patientInformationView.setOnClickListener(null);
    patientInformationView = null;
    sendRightView.setOnClickListener(null);
    sendRightView = null;
  }
}
