/*
 * Drives password sign-in: the account field is prefilled from the login helper, and the login
 * button is enabled only while the account and password are non-empty and the agreement box is
 * checked. A tap hashes the password and starts a chain of steps: toLogin calls getSessionId, and
 * sidCallback either logs in at once or opens slide verification. When verification succeeds,
 * verifyCallback logs in with the session id and token. Every login outcome reaches
 * onLoginCallback, which hides the progress dialog and then either stores cookies and navigates
 * on, or shows messages and opens recovery web pages. userAccount, password and sId are shared by
 * these callbacks, so toLogin must set them before any asynchronous step reads them.
 */
package com.jd.dh.app.account;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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

import com.jakewharton.rxbinding.widget.RxCompoundButton;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.DoctorHelperApi;
import com.jd.dh.app.login.web.WebDesc;
import com.jd.dh.app.login.web.WebViewActivity;
import com.jd.dh.app.login.wjlogin.ClientUtils;
import com.jd.dh.app.utils.AppUtils;
import com.jd.dh.app.utils.Logger;
import com.jd.dh.app.utils.SharePreferenceUtil;
import com.jd.dh.app.utils.SpanHelper;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.dh.app.widgets.button.SimpleButton;
import com.jd.rm.R;
import com.jd.verify.SSLDialogCallback;
import com.jd.verify.Verify;
import com.jd.verify.model.IninVerifyInfo;
import com.jingdong.jdreact.plugin.network.Config;

import java.util.Locale;

import jd.wjlogin_sdk.common.WJLoginHelper;
import jd.wjlogin_sdk.common.listener.LoginFailProcessor;
import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.common.listener.OnLoginCallback;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.model.FailResult;
import jd.wjlogin_sdk.util.MD5;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func3;

/**
 * Fields marked BindView are filled by the binding class when initViews binds the view, so they
 * are null before binding and again after unbind.
 */
public class PasswordLoginFragment extends BaseAccountFragment {

    @BindView(R.id.name)
    EditText nameText;

    @BindView(R.id.login_iv_clear_account)
    ImageView clearName;

    @BindView(R.id.pswd)
    EditText passwordText;

    @BindView(R.id.login_iv_clear_password)
    ImageView clearPassword;

    @BindView(R.id.login_iv_show_password)
    ImageView togglePassword;

    @BindView(R.id.accept_agreement_cb)
    CheckBox acceptAgreementCb;

    @BindView(R.id.login_agreement)
    TextView loginAgreement;

    @BindView(R.id.login)
    SimpleButton btnLogin;

    /**
     * Set in toLogin and read by the asynchronous callbacks later; password holds the MD5 hash,
     * not the typed text.
     */
    private String userAccount;
    private String password;
    /**
     * times and mLastUser together count consecutive "account not exist" results for one account;
     * see accountNotExist.
     */
    private int times = 0;
    private WJLoginHelper helper;
    private Verify verify;
    /**
     * Filled from a failed getCaptchaSid result and passed first to verification, then to the
     * second login call.
     */
    private String sId;
    private String mLastUser;

    @Override
    int layoutId() {
        return R.layout.fragment_account_password_login;
    }

    /**
     * Binding must come first so the views exist before the helpers touch them; an exception here
     * skips the remaining setup steps and is only logged.
     */
    @Override
    void initViews(View view) {
        ButterKnife.bind(this, view);
        try {
            initLoginHelper();
            initView();
            initListener();
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Must run before initView, because setNameAndPwd reads the stored account from helper.
     */
    private void initLoginHelper() {
        helper = ClientUtils.getWJLoginHelper();
        verify = Verify.getInstance();
    }

    /**
     * The checkbox is reset to unchecked on every setup, so the login button stays disabled until
     * the user accepts again.
     */
    private void initView() {
        setNameAndPwd();
        SpanHelper spanHelper = new SpanHelper();
        spanHelper.color("我已阅读并同意", Color.parseColor("#6C707D"))
                .link("《人民医生服务协议》", Color.parseColor("#2A83E1"), new Runnable() {
                    @Override
                    public void run() {
                        Navigater.gotoLoginAgreement(parent());
                    }
                })
                .link("《人民医生隐私政策》", Color.parseColor("#2A83E1"), new Runnable() {
                    @Override
                    public void run() {
                        Navigater.gotoJDPrivacyPolicy(parent());
                    }
                });
        loginAgreement.setText(spanHelper.end());
        // Without LinkMovementMethod the link spans draw but do not react to taps.
        loginAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        acceptAgreementCb.setChecked(false);
    }

    /**
     * Prefills only when helper returns a stored account, putting the caret at the end and
     * clearing any password; a null account leaves both fields as laid out.
     */
    private void setNameAndPwd() {
        String account = helper.getUserAccount();
        if (account != null) {
            nameText.setText(account);
            nameText.setSelection(account.length());
            passwordText.setText("");
        }
    }

    /**
     * textChanges and checkedChanges emit the current value on subscribe, so the clear icons and
     * the button state are correct before the first edit.
     */
    private void initListener() {
        RxTextView.textChanges(nameText).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                if (charSequence == null || "".contentEquals(charSequence)) {
                    clearName.setVisibility(View.GONE);
                } else {
                    clearName.setVisibility(View.VISIBLE);
                }
            }
        });
        RxTextView.textChanges(passwordText).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                if (charSequence == null || "".contentEquals(charSequence)) {
                    clearPassword.setVisibility(View.GONE);
                    togglePassword.setVisibility(View.GONE);
                } else {
                    clearPassword.setVisibility(View.VISIBLE);
                    togglePassword.setVisibility(View.VISIBLE);
                }
            }
        });
        // combineLatest waits for a value from each source, then recomputes on every change; e.g.
        // name "abc", password "" and box checked give false, so the button stays disabled.
        Observable.combineLatest(RxTextView.textChanges(nameText), RxTextView.textChanges(passwordText),
                RxCompoundButton.checkedChanges(acceptAgreementCb), new Func3<CharSequence, CharSequence, Boolean, Boolean>() {
                    @Override
                    public Boolean call(CharSequence charSequence, CharSequence charSequence2, Boolean aBoolean) {
                        return !TextUtils.isEmpty(charSequence) && !TextUtils.isEmpty(charSequence2) && aBoolean;
                    }
                }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                btnLogin.setEnableFlag(aBoolean);
            }
        });
    }

    @OnClick(R.id.login_iv_clear_account)
    void clearName() {
        nameText.setText("");
    }

    @OnClick(R.id.login_iv_clear_password)
    void clearPassword() {
        passwordText.setText("");
    }

    @OnClick(R.id.login_iv_show_password)
    void togglePassword() {
        // Only the visible-password type switches back to hidden; any other current type, such as
        // the layout's initial one, switches to visible on the first tap.
        if (0x90 == passwordText.getInputType()) {
            passwordText.setInputType(0x81);//隐藏密码
            togglePassword.setImageResource(R.drawable.icon_login_closedeye);
        } else {
            passwordText.setInputType(0x90);//显示密码
            togglePassword.setImageResource(R.drawable.icon_login_openedeye);
        }
        // Changing the input type moves the caret, so it is put back at the end of the text.
        passwordText.setSelection(passwordText.getEditableText().toString().length());
    }

    @OnClick(R.id.login)
    void toLogin() {
        try {
            // Both fields are trimmed, so " pw " is hashed as "pw"; the hash is taken before the
            // dialog appears, and any exception hides the dialog again.
            userAccount = nameText.getText().toString().trim();
            password = MD5.encrypt32(passwordText.getText().toString().trim());
            showProgressDialog();
            getSessionId();
        } catch (Exception e) {
            hideProgressDialog();
            Logger.e(TAG, e.toString());
            e.printStackTrace();
        }
    }

    @OnClick(R.id.jdapp_tvRegister)
    void registerAccount() {
        // Locale.CHINA fixes how %d renders the app id, so the query string does not depend on the
        // device locale.
        final String url = String.format(Locale.CHINA,
                "https://plogin.m.jd.com/cgi-bin/m/mreg?show_title=0&appid=%d&kpkey=&returnurl=%s", 364, DoctorHelperApi.H5_CALLBACK_URL);
        WebDesc desc = new WebDesc(url, "注册", false);
        WebViewActivity.to(parent(), desc);
    }

    @OnClick(R.id.jdapp_forget)
    void forgetPassword() {
        jumpToM();
    }

    @OnClick(R.id.code_login)
    void toCodeLogin() {
        parent().goBack();
    }

    private void getSessionId() {
        // Also called from invalidSessiongId, which restarts the chain with a fresh session id.
        helper.getCaptchaSid(4, sidCallback);
    }

    /**
     * onSuccess means no verification is needed, so login goes ahead with an empty session id and
     * token; onFail carries a session id when verification is required.
     */
    private OnCommonCallback sidCallback = new OnCommonCallback() {
        @Override
        public void onSuccess() {
            helper.JDLoginWithPasswordNew(userAccount, password, "", "", onLoginCallback);
        }

        @Override
        public void onError(ErrorResult error) {
            // Fallback text used when the error carries no message.
            String failMsg = "获取滑动验证码失败！";
            if (error.getErrorMsg() != null) {
                failMsg = error.getErrorMsg();
            }
            Toast.makeText(parent(), failMsg, Toast.LENGTH_SHORT).show();
            hideProgressDialog();
        }

        @Override
        public void onFail(FailResult fail) {
            sId = fail.getStrVal();
            // An empty session id means verification cannot start, so the message is shown and the
            // chain ends here.
            if (TextUtils.isEmpty(sId)) {
                Toast.makeText(parent(), fail.getMessage(), Toast.LENGTH_SHORT).show();
                hideProgressDialog();
            } else {
                verify.init(sId, parent(), "", verifyCallback, null);
            }
        }
    };

    /**
     * SSL errors and verification failures only hide the dialog and show nothing; success retries
     * the login with the stored sId and the token returned.
     */
    private SSLDialogCallback verifyCallback = new SSLDialogCallback() {
        @Override
        public void onSSLError() {
            hideProgressDialog();
        }

        @Override
        public void showButton(int i) {

        }

        @Override
        public void invalidSessiongId() {
            getSessionId();
        }

        @Override
        public void onSuccess(IninVerifyInfo minVerifyInfo) {
            helper.JDLoginWithPasswordNew(userAccount, password, sId, minVerifyInfo.getVt(), onLoginCallback);
        }

        @Override
        public void onFail(String s) {
            hideProgressDialog();
        }
    };

    /**
     * The LoginFailProcessor receives sorted failure cases; each handler calls super first, then
     * hides the progress dialog before it shows anything.
     */
    private final OnLoginCallback onLoginCallback = new OnLoginCallback(new LoginFailProcessor() {

        @Override
        protected void onCommonHandler(FailResult failResult) {
            super.onCommonHandler(failResult);
            hideProgressDialog();
            ToastUtils.show(parent().getApplication(), failResult.getMessage());
        }

        @Override
        public void getBackPassword(FailResult fail) {
            super.getBackPassword(fail);
            hideProgressDialog();
            String murl = "https://plogin.m.jd.com/cgi-bin/m/mfindpwd";
            // The account is read from the field rather than userAccount, so edits made during the
            // request are used; version stays null if the package lookup fails, and String.format
            // then writes "null".
            String account =  nameText.getText().toString().trim();
            String version = null;
            try {
                PackageInfo packageInfo = parent().getPackageManager()
                        .getPackageInfo(parent().getPackageName(), 0);
                version = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String uuId = "";

            String url = String.format("%1$s?appid=%2$s&show_title=%3$s&client_type=%4$s"
                            + "&os_version=%5$s&app_client_ver=%6$s&uuid=%7$s&account=%8$s&returnurl=%9$s",
                    murl, ClientUtils.APPID, "0", "android", android.os.Build.VERSION.RELEASE,
                    version, uuId, account, DoctorHelperApi.H5_CALLBACK_URL);

            Navigater.gotoWebViewActivity(parent().getApplicationContext(), url, "");
        }

        @Override
        public void accountNotExist(FailResult fail) {
            super.accountNotExist(fail);
            hideProgressDialog();
            String msg = fail.getMessage();
            // E.g. three failures in a row for the same account: times goes 1, 2 (toast only),
            // then 3 (toast plus dialog). A different account resets times to 1; the count is not
            // reset after the dialog, so later failures keep showing it.
            if (TextUtils.equals(mLastUser, userAccount)) {
                times += 1;
            } else {
                mLastUser = userAccount;
                times = 1;
            }

            if (times < 3) {
                ToastUtils.show(parent().getApplicationContext(), msg);
            } else {
                ToastUtils.show(parent().getApplicationContext(), msg);
                showDialogToM(parent());
            }
        }

        @Override
        public void handle0x6a(FailResult fail) {
            super.handle0x6a(fail);
            hideProgressDialog();
            ToastUtils.show(parent().getApplication(), fail.getMessage());
        }

        @Override
        public void handle0x64(FailResult fail) {
            super.handle0x64(fail);
            hideProgressDialog();
            ToastUtils.show(parent().getApplication(), fail.getMessage());
        }

        @Override
        public void handle0x8(FailResult fail) {
            super.handle0x8(fail);
            hideProgressDialog();
            ToastUtils.show(parent().getApplication(), fail.getMessage());
        }

        @Override
        public void handleBetween0x7bAnd0x7e(FailResult fail) {
            super.handleBetween0x7bAnd0x7e(fail);
            hideProgressDialog();
            ToastUtils.show(parent().getApplication(), fail.getMessage());
        }

        @Override
        public void handleBetween0x77And0x7a(FailResult fail) {
            super.handleBetween0x77And0x7a(fail);
            hideProgressDialog();
            ToastUtils.show(parent().getApplication(), fail.getMessage());
            // Opens the URL carried in the failure's jump result.
            Navigater.gotoWebViewActivity(parent().getApplicationContext(), fail.getJumpResult().getUrl(), "");
        }

        @Override
        public void onSendMsgWithoutDialog(FailResult fail) {
            super.onSendMsgWithoutDialog(fail);
            hideProgressDialog();
            // Navigates straight away, whereas onSendMsg asks for confirmation in a dialog first.
            Navigater.accountToWebActivity(parent(), fail);
        }

        @Override
        public void onSendMsg(final FailResult fail) {
            super.onSendMsg(fail);
            hideProgressDialog();
            showDialog(fail.getMessage(), new OnDialogConfirmListener() {
                @Override
                public void onDialogConfirm() {
                    Navigater.accountToWebActivity(parent(), fail);
                }
            });
        }
    }) {
        @Override
        public void onSuccess() {
            // The PIN is set first, then cookies are synced and applied; agreement acceptance is
            // saved only on success, and navigation comes last.
            hideProgressDialog();
            ToastUtils.show(parent().getApplication(), "登录成功");
            Config.setPIN(ClientUtils.getWJLoginHelper().getPin());
            // 同步cookie
            ClientUtils.syncInfoToCookie(parent().getApplication());
            DoctorHelperApplication.setCookie();
            SharePreferenceUtil.getSharePreference(parent().getApplication()).edit().putBoolean("ACCEPT_AGREEMENT", true)
                    .apply();
            startActivity();
        }

        // Overridden empty, so no shared pre-processing runs before the result handlers.
        @Override
        protected void beforeHandleResult() {
        }

        @Override
        public void onError(ErrorResult error) {
            hideProgressDialog();
            ToastUtils.show(parent().getApplication(), error.getErrorMsg());
        }

        @Override
        public void onFail(FailResult fail) {
            hideProgressDialog();
            ToastUtils.show(parent().getApplication(), fail.getMessage());
        }
    };

    private void toMainActivity() {
        Navigater.accountToMainTab(parent());
    }

    /**
     * The positive button opens password recovery; the negative one only dismisses.
     */
    private void showDialogToM(Context activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("");
        builder.setMessage("密码或账号不正确");
        builder.setPositiveButton("找回密码", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                                int whichButton) {
                jumpToM();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                                int whichButton) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Unlike getBackPassword, this uses the client info app id, sends the device id as uuid and
     * leaves account empty; version is null if the package lookup fails.
     */
    private void jumpToM() {
        String murl = "https://plogin.m.jd.com/cgi-bin/m/mfindpwd";
        short dwAppId = ClientUtils.getClientInfo().getDwAppID();
        String imeiCode = AppUtils.getDeviceId();
        String version = null;
        try {
            version = parent().getPackageManager().getPackageInfo(parent().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String url = String.format("%1$s?appid=%2$s&show_title=%3$s&client_type=%4$s"
                        + "&os_version=%5$s&app_client_ver=%6$s&uuid=%7$s&account=%8$s&returnurl=%9$s",
                murl, dwAppId, "0", "android", android.os.Build.VERSION.RELEASE,
                version, imeiCode, "", DoctorHelperApi.H5_CALLBACK_URL);
        WebDesc desc = new WebDesc(url, "找回密码", false);
        Navigater.gotoWebViewActivity(parent(), desc);
    }

    private void startActivity() {
        // Navigater chooses the next screen; the main tab is opened only when it falls back to the
        // default.
        Navigater.startNextTargetActivity(parent(), new Navigater.IStartNextTargetActivity() {
            @Override
            public void onDefaultStartNextActivity() {
                toMainActivity();
            }
        });
    }
}
