/*
 * A dialog that takes text typed in historyInput and checks it with the login helper for a stored
 * phone number, reporting the outcome to an OnDismissListener. newInstance sets the phone number
 * and listener, and onViewCreated binds views, fetches the helper and hooks the input so the clear
 * icon and the confirm button's enabled state and color follow whether text is present. Confirm
 * sends the trimmed input to the helper. On success the callback notifies the listener and
 * dismisses the dialog, and errors are toasted. Fail results go through a PhoneLoginFailProcessor
 * whose overrides toast the message, show a confirm dialog or open a web page; cancel notifies the
 * listener and dismisses.
 */
package com.jd.dh.app.account.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.account.AccountActivity;
import com.jd.dh.app.login.wjlogin.ClientUtils;
import com.jd.dh.app.widgets.CommonDialogFragment;
import com.jd.rm.R;

import jd.wjlogin_sdk.common.WJLoginHelper;
import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.common.listener.PhoneLoginFailProcessor;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.model.FailResult;

import rx.functions.Action1;

public class CheckHistoryDialog extends DialogFragment {

    @BindView(R.id.history_input)
    EditText historyInput;
    @BindView(R.id.clear_history)
    ImageView clearHistory;
    @BindView(R.id.confirm)
    TextView confirm;

    /**
     * Optional; every use below is guarded by a null check.
     */
    private OnDismissListener onDismissListener;
    private WJLoginHelper helper;
    private String phoneNumber;

    /**
     * Both values are set through setters on the new instance and kept only in plain fields.
     */
    public static CheckHistoryDialog newInstance(String phoneNumber, OnDismissListener listener) {
        CheckHistoryDialog dialog = new CheckHistoryDialog();
        dialog.setPhoneNumber(phoneNumber);
        dialog.setOnDismissListener(listener);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_account_check_history, container, false);
    }

    @Override
    public  void onViewCreated(View view, @Nullable Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // If getting the helper throws, initViews is skipped and typing no longer drives the clear
        // icon or the confirm button.
        try {
            helper = ClientUtils.getWJLoginHelper();
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @SuppressWarnings("ConstantConditions")
    private void initViews() {
        RxTextView.textChanges(historyInput)
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence charSequence) {
                        // For example typing "x" shows the clear icon and enables confirm in the
                        // second color; clearing back to "" hides the icon and disables confirm in
                        // the first color.
                        if (charSequence == null || charSequence.toString().isEmpty()) {
                            clearHistory.setVisibility(View.GONE);
                            confirm.setEnabled(false);
                            confirm.setTextColor(Color.parseColor("#9ca2a5"));
                        } else {
                            clearHistory.setVisibility(View.VISIBLE);
                            confirm.setEnabled(true);
                            confirm.setTextColor(Color.parseColor("#2A83E1"));
                        }
                    }
                });
    }

    @OnClick(R.id.clear_history)
    void onClearHistoryClick() {
        // Setting empty text fires the text subscription, which disables confirm again.
        historyInput.setText("");
    }

    @OnClick(R.id.cancel)
    void onCancelClick() {
        // The listener, when set, is told before the dialog closes.
        if (onDismissListener != null) {
            onDismissListener.onCancel();
        }
        this.dismiss();
    }

    @OnClick(R.id.confirm)
    void onConfirmClick() {
        // The trimmed input, the stored phone number and the fixed "86" string go to the helper,
        // and the result arrives on checkHistoryCallback.
        String historyStr = historyInput.getEditableText().toString().trim();
        helper.checkHistory4JDPhoneNumLoginNew(this.phoneNumber, "86", historyStr, checkHistoryCallback);
    }

    /**
     * The processor handles fail results by case; each override first runs the base handling, then
     * shows the fail message in a toast, except the two send-message branches below.
     */
    private OnCommonCallback checkHistoryCallback = new OnCommonCallback(new PhoneLoginFailProcessor() {
        @Override
        protected void handle0xb4(final FailResult failResult) {
            super.handle0xb4(failResult);
            Toast.makeText(parent(), failResult.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        protected void handle0x73(FailResult failResult) {
            super.handle0x73(failResult);
            Toast.makeText(parent(), failResult.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        protected void onCommonHandler(FailResult failResult) {
            super.onCommonHandler(failResult);
            Toast.makeText(parent(), failResult.getMessage(), Toast.LENGTH_LONG).show();

        }

        @Override
        protected void accountNotExist(FailResult failResult) {
            super.accountNotExist(failResult);
            Toast.makeText(parent(), failResult.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        protected void handleBetween0x7bAnd0x7e(FailResult failResult) {
            super.handleBetween0x7bAnd0x7e(failResult);
            Toast.makeText(parent(), failResult.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        protected void handleBetween0x77And0x7a(FailResult failResult) {
            super.handleBetween0x77And0x7a(failResult);
            Toast.makeText(parent(), failResult.getMessage(), Toast.LENGTH_LONG).show();
        }

        // Instead of a toast, this branch shows the message in a confirm dialog whose OK opens the
        // web page.
        @Override
        protected void onSendMsg(final FailResult failResult) {
            super.onSendMsg(failResult);
            showDialog(failResult);
        }

        // Opens the web page for the fail result at once, with no dialog asking first.
        @Override
        protected void onSendMsgWithoutDialog(final FailResult failResult) {
            super.onSendMsgWithoutDialog(failResult);
            Navigater.accountToWebActivity(parent(), failResult);
        }
    }) {
        // The listener, when set, hears of success before this dialog is dismissed.
        @Override
        public void onSuccess() {
            Toast.makeText(parent(), "登录成功", Toast.LENGTH_LONG).show();
            if (onDismissListener != null) {
                onDismissListener.onSuccess();
            }
            CheckHistoryDialog.this.dismiss();
        }

        @Override
        public void onError(ErrorResult errorResult) {
            Toast.makeText(parent(), errorResult.getErrorMsg(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onFail(FailResult failResult) {
        }
    };

    /**
     * Builds a new two-button dialog showing the fail message: OK opens the web page for the
     * result and then closes, cancel only closes. It is shown through the child fragment manager
     * under the tag "common".
     */
    protected void showDialog(final FailResult failResult) {
        final CommonDialogFragment dialog = new CommonDialogFragment();
        dialog.setMsg(failResult.getMessage());
        dialog.setOnOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigater.accountToWebActivity(parent(), failResult);
                dialog.dismiss();
            }
        }, "确定");
        dialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        }, "取消");
        if (!dialog.isVisible()) {
            dialog.show(getChildFragmentManager(), "common");
        }
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    /**
     * Returns null when there is no hosting activity or it is not an AccountActivity.
     */
    private AccountActivity parent() {
        Activity parent = getActivity();
        return parent instanceof AccountActivity ? (AccountActivity) getActivity() : null;
    }

    /**
     * Implemented by the caller; onSuccess runs after a successful check and onCancel after the
     * cancel button, each before the dialog is dismissed.
     */
    public interface OnDismissListener {
        void onSuccess();

        void onCancel();
    }

}
