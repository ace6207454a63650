/*
 * Lets the user pick one reason from a server-supplied list and submits it to finish or refuse an
 * inquiry, then returns the outcome to the calling activity. onCreate injects the repository,
 * reads status, inquiry id and service type from the intent, sets up the toolbar and then loads
 * reason groups. initView turns each group into an optional header plus one checkbox per reason.
 * The checkboxes and the toolbar submit item share onClick, which keeps one box checked and shows
 * the free-text field only for the 'other' code. submitRequest checks the choice, calls the
 * repository method that matches the status and finishes with HANDLE_SUCCESS or HANDLE_FAILED.
 */
package jd.cdyjy.inquire.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.Base.ErrorCode;
import com.jd.dh.app.api.Base.ErrrorCodeHelper;
import com.jd.dh.app.api.Bean.DiagReason;
import com.jd.dh.app.api.Bean.DiagReasonEntity;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.InquireRepository;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.rm.R;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;

/**
 * 选择拒绝原因
 */
public class BaseActivityHandleWithReason extends BaseActivity implements View.OnClickListener {

  /**
   * Intent extra keys read in onCreate; the caller must put the status, inquiry id and service
   * type under these names.
   */
  public static final String REQ_PARAM_INQUIRY_STU = "inquiry_status";
  public static final String REQ_PARAM_INQUIRY_ID = "inquiry_id";
  public static final String REQ_PARAM_SERVICE_TYPE = "service_type";
  /**
   * Result codes passed to setResult: SUCCESS after a confirmed submit, FAILED on back navigation
   * or when the server reports the order missing.
   */
  public static final int HANDLE_SUCCESS = 1;
  public static final int HANDLE_FAILED = 2;

  /**
   * Currently selected reason box; it is null until the first tap, and submitRequest treats null
   * as no reason chosen.
   */
  private CheckBox mCheckedBox;
  @BindView(R.id.inputOtherReason)
  EditText mInputOtherReason;

  /**
   * Reason code that reveals the free-text field; it stays 0 until getTitleByDiagStatue sets it to
   * 26 during initActionBar.
   */
  private int otherReasonCode;
  @BindView(R.id.reasonLayout)
  LinearLayout mReasonLayout;

  /**
   * Status from the intent; 11 sends submits to completeFinishDiag and 12 to refuseFinishDiag, and
   * it also picks the title and tip texts.
   */
  private int mDiagStu;
  private long mInquireId;
  private int mServiceType;

  @Inject
  InquireRepository inquireRepository;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection must run before initData, which uses inquireRepository.
    DoctorHelperApplication.getApplicationComponent()
        .newControllerComponent(new ControllerModule())
        .inject(this);
    setLayout(R.layout.ddtl_activity_reject_reason);

    // Binding before initData makes sure mReasonLayout and mInputOtherReason are set when the
    // reasons arrive.
    ButterKnife.bind(this);
    Intent intent = getIntent();
    if (intent != null) {
      // Defaults when extras are missing are status 0, id -1 and service type 1; with status 0,
      // submitRequest matches no branch and sends nothing.
      mDiagStu = intent.getIntExtra(REQ_PARAM_INQUIRY_STU, 0);
      mInquireId = intent.getLongExtra(REQ_PARAM_INQUIRY_ID, -1);
      mServiceType = intent.getIntExtra(REQ_PARAM_SERVICE_TYPE, 1);
    }
    // initActionBar must come before any tap, because its title call sets otherReasonCode, which
    // onClick and submitRequest compare against.
    initActionBar();
    initData();
  }

  private void initActionBar() {
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    mToolbar.setCenterTitle(getTitleByDiagStatue());
    mToolbar.setCenterTitleColor(Color.BLACK);
    mToolbar.setRightMenuText("提交");
    mToolbar.setRightMenuOnClickListener(this);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }

  private void initData() {
    // The loading dialog stays up until onCompleted; a null or empty list shows the load-failure
    // tip and builds no views.
    showRequestDialog();
    Subscription subscription =
        inquireRepository.getDiagReasonList(mDiagStu, mServiceType)
            .subscribe(new DefaultErrorHandlerSubscriber<List<DiagReasonEntity>>() {
              @Override
              public void onNext(List<DiagReasonEntity> diagReasonEntities) {
                if (diagReasonEntities == null || diagReasonEntities.isEmpty()) {
                  showErrorTip();
                  return;
                }
                initView(diagReasonEntities);
              }

              @Override
              public void onErrorCompleted() {
                showErrorTip();
              }

              @Override
              public void onCompleted() {
                dismissRequestDialog();
              }
            });

    managerSubscription(subscription);
  }

  private void initView(List<DiagReasonEntity> diagReasonEntities) {
    // Groups render in list order; a group with an empty title gets no header, but its reasons are
    // still added.
    for (DiagReasonEntity reasonGroup : diagReasonEntities) {

      if (!TextUtils.isEmpty(reasonGroup.title)) {
        final TextView header = (TextView) LayoutInflater.from(this)
            .inflate(R.layout.ddtl_layout_reject_reason_header, mReasonLayout, false);
        header.setText(reasonGroup.title);
        // fontColor is used only when it starts with '#', as in "#FF0000"; an empty value or a
        // name like "red" falls back to #666666.
        if (!TextUtils.isEmpty(reasonGroup.fontColor) && reasonGroup.fontColor.startsWith("#")) {
          header.setTextColor(Color.parseColor(reasonGroup.fontColor));
        } else {
          header.setTextColor(Color.parseColor("#666666"));
        }
        mReasonLayout.addView(header);
      }

      List<DiagReason> items = reasonGroup.endDiagReasonList;

      for (int i = 0; i < items.size(); i++) {
        DiagReason item = items.get(i);
        final View checkerView = LayoutInflater.from(this)
            .inflate(R.layout.ddtl_layout_reject_reason, mReasonLayout, false);
        final CheckBox reason = (CheckBox) checkerView.findViewById(R.id.reason);
        reason.setText(item.getEndDesc());
        // The tag carries the DiagReason so onClick and submitRequest can read its code and
        // description.
        reason.setTag(item);
        reason.setChecked(false);
        reason.setOnClickListener(this);
        // Hides the divider under the last reason of each group; with 3 items, only index 2 loses
        // it.
        if (i == items.size() - 1) {
          checkerView.findViewById(R.id.divider).setVisibility(View.GONE);
        }
        mReasonLayout.addView(checkerView);
      }
    }
  }

  @Override
  public void onClick(View v) {
    // The toolbar submit item and every reason checkbox share this listener, so the id check
    // separates them, and any other view is cast to CheckBox.
    if (v.getId() == R.id.right_menu) {
      submitRequest();
      return;
    }

    // Unchecks the previous box so that at most one stays selected; tapping the same box again
    // ends with it checked.
    if (mCheckedBox != null) {
      mCheckedBox.setChecked(false);
    }
    mCheckedBox = (CheckBox) v;
    mCheckedBox.setChecked(true);
    DiagReason diagReason = (DiagReason) mCheckedBox.getTag();
    // The text field is shown only for the 'other' code (26 once the title is set) and hidden for
    // every other choice.
    if (diagReason != null && diagReason.getEndStuCode() == otherReasonCode) {
      mInputOtherReason.setVisibility(View.VISIBLE);
    } else {
      mInputOtherReason.setVisibility(View.GONE);
    }
  }

  private void submitRequest() {
    if (mCheckedBox == null) {
      showRequireReasonTip();
      return;
    }

    DiagReason reason = (DiagReason) mCheckedBox.getTag();
    int diagStu = reason.getEndStuCode();
    String diagStuDesc;
    // 'Other' needs typed text of 1 to 20 characters: empty text shows the choose-reason tip, 21
    // characters shows the length toast, and in both cases nothing is sent.
    if (diagStu == otherReasonCode) {
      if (TextUtils.isEmpty(mInputOtherReason.getText())) {
        showRequireReasonTip();
        return;
      }

      if (mInputOtherReason.getText().length() > 20) {
        ToastUtils.showShort(getApplicationContext(), "输入的原因，不能超过20字");
        return;
      }
      diagStuDesc = mInputOtherReason.getText().toString();
    } else {
      diagStuDesc = reason.getEndDesc();
    }
    // observable stays null for any status other than 11 or 12, so the submit ends without a
    // request.
    Observable<Boolean> observable = null;
    if (mDiagStu == 11) {
      observable = inquireRepository.completeFinishDiag(mInquireId, diagStu, diagStuDesc);
      if (diagStu ==  26) {
        String s = "其他原因：" + diagStuDesc;
      }
    } else if (mDiagStu == 12) {
      observable = inquireRepository.refuseFinishDiag(mInquireId, diagStu, diagStuDesc);
    }

    if (observable == null) {
      return;
    }

    // A final copy, so the anonymous subscriber can put it in the result intent.
    final String s = diagStuDesc;

    Subscription subscription = observable.subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {
      @Override
      public void onNext(Boolean aBoolean) {
        // Only a true response finishes with HANDLE_SUCCESS and the reason under "reason"; false
        // keeps the screen open with a retry toast.
        if (aBoolean) {
          Intent intent = new Intent();
          intent.putExtra("reason", s);
          setResult(HANDLE_SUCCESS, intent);
          finish();
        } else {
          showErrorTip2();
        }
      }

      @Override
      public boolean onErrorHandler(String errorCode, String errorMsg) {
        // Only DIAG_ORDER_NOT_EXISTS is handled here: the screen closes with HANDLE_FAILED and
        // that error's message as the reason, and every other code returns false.
        ErrorCode error = ErrrorCodeHelper.convertCodeEnum(errorCode);
        if (error == ErrorCode.DIAG_ORDER_NOT_EXISTS) {
          Intent intent = new Intent();
          intent.putExtra("reason", ErrorCode.DIAG_ORDER_NOT_EXISTS.getMsg());
          setResult(HANDLE_FAILED, intent);
          finish();
          return true;
        }
        return false;
      }

      @Override
      public void onErrorCompleted() {

      }

      @Override
      public void onCompleted() {

      }
    });
    managerSubscription(subscription);

  }

  /**
   * Besides choosing the title, this sets otherReasonCode, so it must run before any reason is
   * tapped; 11 gets the finish title and any other status gets the refusal title.
   */
  @NonNull
  private String getTitleByDiagStatue() {
    otherReasonCode = 26;
    return mDiagStu == 11 ? "选择结束问诊原因" : "选择拒诊原因";
  }

  /**
   * A status other than 11 or 12 leaves tip empty, so the toast shows empty text.
   */
  private void showRequireReasonTip() {
    String tip = "";
    switch (mDiagStu) {
      case 11:
        tip = "请选择完成诊断原因";
        break;
      case 12:
        tip = "请选择完成拒诊原因";
        break;
    }
    ToastUtils.show(getApplicationContext(), tip);
  }

  private void showErrorTip() {
    String tip = "";
    switch (mDiagStu) {
      case 11:
        tip = "获取完成问诊原因信息失败";
        break;
      case 12:
        tip = "获取拒诊原因信息失败";
        break;
    }
    ToastUtils.show(getApplicationContext(), tip);
  }

  private void showErrorTip2() {
    ToastUtils.show(getApplicationContext(), R.string.app_request_failed_try_again_later);
  }

  /**
   * Any back navigation, including the toolbar home button, reports HANDLE_FAILED with no data.
   */
  @Override
  public void onBackPressed() {
    setResult(HANDLE_FAILED);
    super.onBackPressed();
  }
}
