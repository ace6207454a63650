/*
 * Lets the user set a new password for the phone number held by the parent account activity, then
 * moves to the main tab on success. initViews binds the views, fetches the login helper and starts
 * watching the password field. Each text change shows or hides the clear and reveal icons and sets
 * the confirm button's enable flag. Confirm shows a progress dialog and sends the phone number and
 * trimmed password to the helper. Its callback hides the dialog in every outcome and shows a
 * toast, and only success navigates away; back asks the parent to go from this step to the
 * phone-number step.
 */
package com.jd.dh.app.account;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.login.wjlogin.ClientUtils;
import com.jd.dh.app.utils.Logger;
import com.jd.dh.app.widgets.button.SimpleButton;
import com.jd.rm.R;

import jd.wjlogin_sdk.common.WJLoginHelper;
import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.model.FailResult;

import rx.functions.Action1;

/**
 * Comments: 重置密码
 */
public class ResetPasswordFragment extends BaseAccountFragment {

    @BindView(R.id.pswd)
    EditText passwordInput;
    @BindView(R.id.clear_password)
    ImageView clearPassword;
    @BindView(R.id.show_password)
    ImageView showPassword;
    @BindView(R.id.confirm)
    SimpleButton confirm;

    private WJLoginHelper helper;

    @Override
    int layoutId() {
        return R.layout.fragment_account_reset_password;
    }

    @Override
    void initViews(View parent) {
        // Views must be bound before initListener runs, because the text subscription reads
        // passwordInput and the two icons and sets confirm.
        ButterKnife.bind(this, parent);
        // If getting the helper throws, the error is logged and initListener is skipped, so typing
        // no longer drives the icons or the confirm flag.
        try {
            helper = ClientUtils.getWJLoginHelper();
            initListener();
        } catch (Exception e) {
            Logger.e(TAG, e.toString());
            e.printStackTrace();
        }
    }

    private void initListener() {
        RxTextView.textChanges(passwordInput)
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence charSequence) {
                        // Null and empty text both count as no input; for example typing "a" shows
                        // both icons and enables confirm, and clearing back to "" hides them and
                        // disables it.
                        boolean enable = charSequence != null && !"".contentEquals(charSequence);
                        if (enable) {
                            clearPassword.setVisibility(View.VISIBLE);
                            showPassword.setVisibility(View.VISIBLE);
                        } else {
                            clearPassword.setVisibility(View.GONE);
                            showPassword.setVisibility(View.GONE);
                        }
                        confirm.setEnableFlag(enable);
                    }
                });
    }

    @OnClick(R.id.back)
    void back() {
        // The two string keys name the current step and the step to return to in the parent's
        // navigation.
        parent().navigateTo("resetPassword", "inputPhoneNumber");
    }

    @OnClick(R.id.clear_password)
    void onClearClick() {
        // Setting empty text fires the text-change subscription, which hides both icons and
        // disables confirm.
        passwordInput.setText("");
    }

    @OnClick(R.id.show_password)
    void onToggleClick() {
        // Flips the field between the input types 144 and 129 and swaps the eye icon to match; any
        // type other than 144 is switched to 144.
        if (144 == passwordInput.getInputType()) {
            this.passwordInput.setInputType(129);
            this.showPassword.setImageResource(R.drawable.icon_login_closedeye);
        } else {
            this.passwordInput.setInputType(144);
            this.showPassword.setImageResource(R.drawable.icon_login_openedeye);
        }
        // Puts the cursor after the last character, e.g. at index 4 for "abc1".
        passwordInput.setSelection(passwordInput.getEditableText().toString().length());
    }

    @OnClick(R.id.confirm)
    void onConfirmClick() {
        showProgressDialog();
        // Surrounding spaces are trimmed, so "  pw1  " is sent as "pw1"; the phone number comes
        // from the parent activity and "86" is passed as a fixed string.
        String pwdStr = passwordInput.getEditableText().toString().trim();
        helper.setPasswordForPhoneNumLogin4JD(parent().getPhoneNumber(), pwdStr, "86", resetPwdCallback);
    }

    /**
     * Every branch first hides the progress dialog opened by onConfirmClick, then toasts either a
     * fixed success text or the error or fail message.
     */
    private OnCommonCallback resetPwdCallback = new OnCommonCallback() {
        @Override
        public void onSuccess() {
            hideProgressDialog();
            Toast.makeText(parent(), "登录成功", Toast.LENGTH_LONG).show();
            Navigater.accountToMainTab(parent());
        }

        @Override
        public void onError(ErrorResult errorResult) {
            hideProgressDialog();
            Toast.makeText(parent(), errorResult.getErrorMsg(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onFail(FailResult failResult) {
            hideProgressDialog();
            Toast.makeText(parent(), failResult.getMessage(), Toast.LENGTH_LONG).show();
        }
    };

}
