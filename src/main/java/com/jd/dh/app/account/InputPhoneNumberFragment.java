/*
 * Phone-number screen of the account flow, which requests an SMS login code. The get-code button
 * is enabled only while the phone field is non-empty and the agreement box is checked. A tap on it
 * stores the trimmed number, shows the progress dialog and requests a captcha session. If that
 * request succeeds, the code is sent at once. If it fails but carries a sid, a slider verification
 * starts, and on success it stores the sid and token on the parent and sends the code with them.
 * The send result leads to one of three outcomes: the message-code page with the number and
 * countdown, a not-registered dialog, or a toast.
 */
package com.jd.dh.app.account;

import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jakewharton.rxbinding.widget.RxCompoundButton;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.DoctorHelperApi;
import com.jd.dh.app.dialog.MdDialogUtils;
import com.jd.dh.app.login.web.WebDesc;
import com.jd.dh.app.login.web.WebViewActivity;
import com.jd.dh.app.login.wjlogin.ClientUtils;
import com.jd.dh.app.utils.Logger;
import com.jd.dh.app.utils.SpanHelper;
import com.jd.dh.app.widgets.button.SimpleButton;
import com.jd.rm.R;
import com.jd.verify.SSLDialogCallback;
import com.jd.verify.Verify;
import com.jd.verify.model.IninVerifyInfo;

import java.util.Locale;

import jd.cdyjy.inquire.util.StringUtils;
import jd.wjlogin_sdk.common.WJLoginHelper;
import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.common.listener.OnDataCallback;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.model.FailResult;
import jd.wjlogin_sdk.model.SuccessResult;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func2;

public class InputPhoneNumberFragment extends BaseAccountFragment {

  /**
   * The app id inserted into the registration page URL by registerAccount.
   */
  private static final int REGISTER_APP_ID = 0;

  @BindView(R.id.login_agreement)
  TextView loginAgreement;

  @BindView(R.id.phone)
  EditText phoneText;

  @BindView(R.id.login_iv_clear_phone)
  ImageView clearPhone;

  @BindView(R.id.accept_agreement_cb)
  CheckBox acceptAgreementCb;

  @BindView(R.id.get_code)
  SimpleButton btnGetCode;

  /**
   * Session id taken from the captcha-session fail result; verifyCallback.onSuccess reads it and
   * hands it to the parent.
   */
  private String sId;

  /**
   * Captured once per tap, before the session request, so later callbacks send the number as it
   * was when tapped.
   */
  private String phoneNumber;

  private MaterialDialog haveNotRegisterPopDialog;
  private WJLoginHelper helper;
  private Verify verify;

  @Override
  int layoutId() {
    return R.layout.fragment_account_input_phone_number;
  }

  @Override
  void initViews(View showView) {
    ButterKnife.bind(this, showView);
    // The helper must be set first because initView reads the saved account from it; any setup
    // exception is printed and swallowed.
    try {
      initLoginHelper();
      initView();
      initListener();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void initLoginHelper() {
    helper = ClientUtils.getWJLoginHelper();
    verify = Verify.getInstance();
  }

  private void initView() {
    String account = helper.getUserAccount();

    // The field is prefilled only when the saved account is a mobile number, with the cursor
    // placed after it.
    if (!TextUtils.isEmpty(account) && StringUtils.isMobileNO(account)) {
      phoneText.setText(account);
      phoneText.setSelection(account.length());
    }

    // The agreement text is a grey prefix followed by two blue links, each opening its page
    // through Navigater; LinkMovementMethod is what lets the link spans receive taps.
    SpanHelper sh = new SpanHelper();
    sh.color("我已阅读并同意", Color.parseColor("#6C707D")).link("《人民医生服务协议》", Color.parseColor("#2A83E1"),
        new Runnable() {
          @Override
          public void run() {
            Navigater.gotoLoginAgreement(parent());
          }
        }).link("《人民医生隐私政策》", Color.parseColor("#2A83E1"), new Runnable() {
      @Override
      public void run() {
        Navigater.gotoJDPrivacyPolicy(parent());
      }
    });
    loginAgreement.setText(sh.end());
    loginAgreement.setMovementMethod(LinkMovementMethod.getInstance());

    // Starting unchecked keeps the get-code button disabled until the user agrees.
    acceptAgreementCb.setChecked(false);
  }

  private void initListener() {
    RxTextView.textChanges(phoneText).subscribe(new Action1<CharSequence>() {
      @Override
      public void call(CharSequence text) {
        // The clear icon is shown only while the field holds text.
        if (text != null && !"".contentEquals(text)) {
          clearPhone.setVisibility(View.VISIBLE);
        } else {
          clearPhone.setVisibility(View.GONE);
        }
      }
    });

    // RxBinding emits the current text and checked state on subscribe, so the button state is set
    // right away. For example, "138" with the box unchecked gives false, and checking the box then
    // gives true.
    Observable.combineLatest(RxTextView.textChanges(phoneText),
        RxCompoundButton.checkedChanges(acceptAgreementCb),
        new Func2<CharSequence, Boolean, Boolean>() {
          @Override
          public Boolean call(CharSequence input1, Boolean input2) {
            return !TextUtils.isEmpty(input1) && input2;
          }
        }).subscribe(new Action1<Boolean>() {
      @Override
      public void call(Boolean flag) {
        btnGetCode.setEnableFlag(flag);
      }
    });
  }

  @OnClick(R.id.login_iv_clear_phone)
  void clearPhone() {
    // Emptying the text fires both listeners above, which hides the clear icon and disables the
    // button.
    phoneText.setText("");
  }

  @OnClick(R.id.get_code)
  void getCode() {
    try {
      phoneNumber = phoneText.getEditableText().toString().trim();
      // The dialog is hidden by the captcha-session failures, the SSL-error and verify-failure
      // callbacks and by every outcome of the send-code callback.
      showProgressDialog();
      getSessionId();
    } catch (Exception ex) {
      Logger.e(TAG, ex.toString());
      ex.printStackTrace();
    }
  }

  @OnClick(R.id.account_login)
  void toAccountLogin() {
    parent().navigateTo("inputPhoneNumber", "passwordLogin");
  }

  @OnClick(R.id.jdapp_tvRegister)
  void registerAccount() {
    // The app id and the H5 callback URL are formatted into the registration URL, which opens in
    // WebViewActivity under the title 注册.
    String url =
        String.format(Locale.CHINA,
            "https://plogin.m.jd.com/cgi-bin/m/mreg?show_title=0&appid=%d&kpkey=&returnurl=%s", REGISTER_APP_ID,
            DoctorHelperApi.H5_CALLBACK_URL);
    WebDesc webDesc = new WebDesc(url, "注册", false);
    WebViewActivity.to(parent(), webDesc);
  }

  private void getSessionId() {
    // The result arrives in sidCallback.
    helper.getCaptchaSid(3, sidCallback);
  }

  private OnCommonCallback sidCallback = new OnCommonCallback() {
    @Override
    public void onSuccess() {
      // Success means no slider check is needed, so the code is sent with an empty sid and token
      // and country code 86.
      helper.sendMsgCodeForPhoneNumLogin4JD(InputPhoneNumberFragment.this.phoneNumber, "86", "",
              "", onSendCodeCallback);
    }

    @Override
    public void onError(ErrorResult errorResult) {
      // This default is shown when the error carries no message of its own.
      String msg = "获取滑动验证码失败！";
      if (errorResult.getErrorMsg() != null) {
        msg = errorResult.getErrorMsg();
      }
      hideProgressDialog();
      Toast.makeText(parent(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFail(FailResult failResult) {
      // In this flow a fail result may carry the sid in getStrVal.
      sId = failResult.getStrVal();

      // Without a sid verification cannot start, so the dialog is hidden and the message is shown.
      if(TextUtils.isEmpty(sId)) {
        hideProgressDialog();
        Toast.makeText(parent(), failResult.getMessage(), Toast.LENGTH_SHORT).show();
      } else {
        verify.init(sId, parent(), "", verifyCallback, null);
      }
    }
  };

  private SSLDialogCallback verifyCallback = new SSLDialogCallback() {
    @Override
    public void onSSLError() {
      hideProgressDialog();
    }

    @Override
    public void showButton(int loadStatus) {

    }

    @Override
    public void invalidSessiongId() {
      getSessionId();
    }

    @Override
    public void onSuccess(IninVerifyInfo jsonMessage) {
      // The sid and the verify token go to the parent before the code is sent with the same
      // values.
      parent().setCodeSid(sId);
      parent().setCodeToken(jsonMessage.getVt());

      // 发送验证码
      helper.sendMsgCodeForPhoneNumLogin4JD(phoneNumber, "86", sId, jsonMessage.getVt(),
          InputPhoneNumberFragment.this.onSendCodeCallback);
    }

    @Override
    public void onFail(String errorMessage) {
      hideProgressDialog();
    }
  };

  /**
   * Every branch hides the progress dialog first, which ends the spinner started in getCode.
   */
  private OnDataCallback<SuccessResult> onSendCodeCallback =
      new OnDataCallback<SuccessResult>() {
        @Override
        public void onError(ErrorResult errorResult) {
          hideProgressDialog();
          Toast.makeText(parent(), errorResult.getErrorMsg(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFail(FailResult failResult) {
          hideProgressDialog();
          // Reply code 7 opens the not-registered dialog; any other code shows the server message
          // as a toast.
          if (failResult.getReplyCode() == 7) {
            showNotRegisterDialog(failResult.getMessage());
          } else {
            Toast.makeText(parent(), failResult.getMessage(), Toast.LENGTH_SHORT).show();
          }
        }

        @Override
        public void onSuccess(SuccessResult successResult) {
          hideProgressDialog();
          // getIntVal is passed on as the countdown time for the next page.
          navigateToNextPage(phoneNumber, successResult.getIntVal());
        }
      };

  private void showNotRegisterDialog(String msg) {
    // The dialog is built once and reused; its positive button dismisses it, and setCancelable
    // lets back or an outside tap close it.
    if (haveNotRegisterPopDialog == null) {
      haveNotRegisterPopDialog =
          MdDialogUtils.getCustomPnDialog(getActivity(), "提示", "该手机号未注册京东医生", "",
              "我知道了", null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  haveNotRegisterPopDialog.dismiss();
                }
              });
      haveNotRegisterPopDialog.setCancelable(true);
    }

    haveNotRegisterPopDialog.show();
  }

  private void navigateToNextPage(String phoneNumber, int remainTime) {
    Toast.makeText(parent(), "验证码发送成功", Toast.LENGTH_SHORT).show();
    // The number and countdown are stored on the parent before switching from inputPhoneNumber to
    // inputMessageCode.
    parent().setPhoneNumber(phoneNumber);
    parent().setCountDownTime(remainTime);
    parent().navigateTo("inputPhoneNumber", "inputMessageCode");
  }
}
