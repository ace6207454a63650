/*
 * Handles the SMS code step of login. It copies the phone number, countdown length, sid, token and
 * unbind flag from the host AccountActivity once, then lets the user type the code and submit it
 * through WJLoginHelper. An Rx interval disables the resend link while it counts down and
 * re-enables it on completion. A resend asks for a new login code, or calls unBindPhoneNum in
 * unbind mode, and the server's reply sets the next countdown. The check callback turns each kind
 * of failure into a toast, a dialog, a web page, another step or a history dialog, and success
 * stores the pin, syncs cookies, saves the phone number and opens the main tab.
 */
package com.jd.dh.app.account;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.account.dialog.CheckHistoryDialog;
import com.jd.dh.app.login.wjlogin.ClientUtils;
import com.jd.dh.app.utils.SharePreferenceUtil;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.dh.app.widgets.button.SimpleButton;
import com.jd.rm.R;
import com.jingdong.jdreact.plugin.network.Config;

import java.util.concurrent.TimeUnit;

import jd.wjlogin_sdk.common.WJLoginHelper;
import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.common.listener.OnDataCallback;
import jd.wjlogin_sdk.common.listener.PhoneLoginFailProcessor;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.model.FailResult;
import jd.wjlogin_sdk.model.SuccessResult;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

public class InputMessageCodeFragment extends BaseAccountFragment {
    @BindView(R.id.code)
    EditText codeText;
    @BindView(R.id.confirm)
    SimpleButton confirmCode;
    @BindView(R.id.get_code_again)
    TextView getCode;
    @BindView(R.id.login_iv_clear_code)
    ImageView clearCode;

    private String phoneNum;
    private String codeSid;
    private String codeToken;
    private int countDownTime;
    /**
     * Holds the most recent countdown subscription. startCountDown reassigns it and onDestroyView
     * unsubscribes it.
     */
    private Subscription disposable;
    private boolean isUnBind;

    /**
     * Set once in initViews; every code send, unbind and check goes through this helper.
     */
    private WJLoginHelper helper;

    @Override
    int layoutId() {
        return R.layout.fragment_account_input_message_code;
    }

    @Override
    void initViews(View container) {
        // The parent's values are copied here, when the view is built, so later changes to them in
        // the activity are not seen by this fragment.
        ButterKnife.bind(this, container);
        phoneNum = parent().getPhoneNumber();
        countDownTime = parent().getCountDownTime();
        codeSid = parent().getCodeSid();
        codeToken = parent().getCodeToken();
        isUnBind = parent().isCodeUnbind();
        try {
            // If getting the helper throws, the listener and the countdown are both skipped and
            // only a stack trace is printed.
            helper = ClientUtils.getWJLoginHelper();
            initListener();
            //初始化成功后，再startCountDown
            startCountDown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //监听验证码输入
    private void initListener(){
        // RxTextView.textChanges also emits the current text when subscribed, so an empty field
        // starts with the clear icon hidden and confirm disabled.
        RxTextView.textChanges(codeText)
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence charSequence) {
                        // contentEquals with "" is true only for an empty sequence, so spaces
                        // alone count as text here, though confirmCode trims them before sending.
                        boolean hasText = charSequence != null && !"".contentEquals(charSequence);
                        if (hasText){
                            clearCode.setVisibility(View.VISIBLE);
                        } else {
                            clearCode.setVisibility(View.GONE);
                        }
                        confirmCode.setEnableFlag(hasText);
                    }
                });
    }
    
    @SuppressLint("SetTextI18n")
    private void startCountDown() {

        // Worked example with countDownTime 60: doOnSubscribe shows 60s at once. interval emits 0,
        // 1, … starting one second later, and take(60) stops after the tick with value 59. The
        // ticks display 59 down to 0, then doOnCompleted re-enables the link. A length of 0
        // completes straight away and restores the link.
        disposable = Observable.interval(1000, 1000, TimeUnit.MILLISECONDS)
                .take(countDownTime)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        getCode.setTextColor(Color.parseColor("#9ca2a5"));
                        getCode.setEnabled(false);
                        getCode.setText("重新获取(" + countDownTime + "s)");
                    }
                }).doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        getCode.setTextColor(Color.parseColor("#2A83E1"));
                        getCode.setEnabled(true);
                        getCode.setText("获取验证码");
                    }
                }).subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long i) {
                        // i is the zero-based tick index, hence the extra minus one: tick 0 shows
                        // countDownTime-1.
                        getCode.setText("重新获取(" + (countDownTime - i - 1) + "s)");
                    }
                });
    }

    @OnClick(R.id.iv_back)
    void goBack() {
        parent().goBack();
    }

    @OnClick(R.id.login_iv_clear_code)
    void clearCode(){
        codeText.setText("");
    }

    @OnClick(R.id.get_code_again)
    void getCodeAgain() {
        // The progress dialog opens before the asynchronous request, and every branch of
        // codeDataCallback hides it again.
        showProgressDialog();
        // Both paths share codeDataCallback, so either one restarts the countdown in the same way.
        if (isUnBind) {
            unbindPhoneNumber();
        } else {
            getMessageCode();
        }
    }

    @OnClick(R.id.confirm)
    void confirmCode() {
        showProgressDialog();
        // Surrounding spaces are trimmed, so the helper receives only the code itself.
        String codeStr = codeText.getEditableText().toString().trim();
        helper.checkMsgCodeForPhoneNumLogin4JD(phoneNum, codeStr, "86", checkCodeCallback);
    }

    private void getMessageCode() {
        helper.sendMsgCodeForPhoneNumLogin4JD(phoneNum, "86", codeSid, codeToken, codeDataCallback);
    }

    private void unbindPhoneNumber() {
        helper.unBindPhoneNum(phoneNum, "86", codeDataCallback);
    }

    private OnDataCallback<SuccessResult> codeDataCallback = new OnDataCallback<SuccessResult>() {
        @Override
        public void onSuccess(SuccessResult result) {
            hideProgressDialog();
            // The server's getIntVal becomes the new countdown length before the restart, so later
            // countdowns may differ from the initial 60.
            countDownTime = result.getIntVal();
            startCountDown();
        }

        @Override
        public void onError(ErrorResult errorResult) {
            hideProgressDialog();
            Toast.makeText(parent(), errorResult.getErrorMsg(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFail(FailResult failResult) {
            hideProgressDialog();
            // Reply code 31 restarts the countdown with the current length instead of showing a
            // toast.
            if (failResult.getReplyCode() == 31) {
                startCountDown();
            } else {
                Toast.makeText(parent(), failResult.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * An OnCommonCallback built around a PhoneLoginFailProcessor. Each processor override calls
     * super first, then hides progress and reacts. The outer overrides handle success, errors and
     * plain failures.
     */
    private OnCommonCallback checkCodeCallback = new OnCommonCallback(new PhoneLoginFailProcessor() {
        @Override
        protected void onCommonHandler(FailResult failResult) {
            super.onCommonHandler(failResult);
            hideProgressDialog();
            Toast.makeText(parent(), failResult.getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void accountNotExist(FailResult failResult) {
            super.accountNotExist(failResult);
            hideProgressDialog();
            Toast.makeText(parent(), failResult.getMessage(), Toast.LENGTH_SHORT).show();

        }

        @Override
        protected void handleBetween0x77And0x7a(FailResult failResult) {
            super.handleBetween0x77And0x7a(failResult);
            hideProgressDialog();
            Toast.makeText(parent(), failResult.getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void handleBetween0x7bAnd0x7e(FailResult failResult) {
            super.handleBetween0x7bAnd0x7e(failResult);
            hideProgressDialog();
            Toast.makeText(parent(), failResult.getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void handle0xb4(FailResult failResult) {
            super.handle0xb4(failResult);
            hideProgressDialog();
            // Confirming this dialog switches from the code step to password login.
            showDialog(failResult.getMessage(), new OnDialogConfirmListener() {
                @Override
                public void onDialogConfirm() {
                    parent().navigateTo(AccountActivity.ROUTE_INPUT_MSG_CODE, AccountActivity.ROUTE_PASSWORD_LOGIN);
                }
            });
        }

        @Override
        protected void onSendMsg(final FailResult failResult) {
            super.onSendMsg(failResult);
            hideProgressDialog();
            // The dialog shows first; only its confirm opens the web activity with the failResult.
            // onSendMsgWithoutDialog below opens it directly.
            showDialog(failResult.getMessage(), new OnDialogConfirmListener() {
                @Override
                public void onDialogConfirm() {
                    Navigater.accountToWebActivity(parent(), failResult);
                }
            });
        }

        @Override
        protected void onSendMsgWithoutDialog(FailResult failResult) {
            super.onSendMsgWithoutDialog(failResult);
            hideProgressDialog();
            Navigater.accountToWebActivity(parent(), failResult);
        }

        @Override
        protected void handle0x73(FailResult failResult) {
            super.handle0x73(failResult);
            hideProgressDialog();
            // Cancel steps back. Success repeats the same finishing sequence as onSuccess: set the
            // pin, sync cookies, save the phone number, open the main tab.
            CheckHistoryDialog dialog = CheckHistoryDialog.newInstance(parent().getPhoneNumber(), new CheckHistoryDialog.OnDismissListener() {
                @Override
                public void onCancel() {
                    parent().goBack();
                }

                @Override
                public void onSuccess() {
                    Config.setPIN(ClientUtils.getWJLoginHelper().getPin());
                    ClientUtils.syncInfoToCookie(parent().getApplication());
                    SharePreferenceUtil.getSharePreference(parent().getApplication()).edit().putString("PHONE_NUMBER", phoneNum).apply();
                    Navigater.accountToMainTab(parent());
                }
            });
            // Not cancelable, so back or an outside touch cannot dismiss it, and the listener's
            // onCancel or onSuccess decides what happens next.
            dialog.setCancelable(false);
            dialog.show(getFragmentManager(), "abc");
        }
    }) {
        @Override
        public void onSuccess() {
            hideProgressDialog();
            ToastUtils.show(parent().getApplication(), "登录成功");

            // The pin is read from the helper after login succeeds and set on Config. The phone
            // number is saved under PHONE_NUMBER before navigating.
            Config.setPIN(ClientUtils.getWJLoginHelper().getPin());
            ClientUtils.syncInfoToCookie(parent().getApplication());
            SharePreferenceUtil.getSharePreference(parent().getApplication()).edit().putString("PHONE_NUMBER", phoneNum).apply();
            Navigater.accountToMainTab(parent());
        }


        @Override
        public void onError(ErrorResult errorResult) {
            //操作错误
            hideProgressDialog();
            Toast.makeText(parent(), errorResult.getErrorMsg(), Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onFail(FailResult failResult) {
            hideProgressDialog();
            //登录失败
            if (failResult.getReplyCode() == 7) {
                //修改密码
                showDialog(failResult.getMessage(), new OnDialogConfirmListener() {
                    @Override
                    public void onDialogConfirm() {
                        parent().navigateTo(AccountActivity.ROUTE_INPUT_MSG_CODE, AccountActivity.ROUTE_RESET_PASSWORD);
                    }
                });
            } else {
                Toast.makeText(parent(), failResult.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onDestroyView() {
        // Stops the interval so that no later tick or completion updates getCode after this
        // fragment's view is gone.
        if (disposable != null && !disposable.isUnsubscribed()) {
            disposable.unsubscribe();
        }
        disposable = null;
        super.onDestroyView();
    }
}
