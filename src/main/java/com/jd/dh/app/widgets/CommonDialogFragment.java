/*
 * Shows a message dialog with an OK button and an optional Cancel button. Callers set the message,
 * button labels and listeners through the setters; these are copied into the views only in
 * initView during onCreateView, so they must be set before the dialog is shown, and later setter
 * calls do not change a dialog already on screen. onStart then sizes the window and makes its
 * background transparent. Each button click is passed to its listener with the button itself as
 * the view.
 */
package com.jd.dh.app.widgets;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jd.dh.app.utils.ScreenUtils;
import com.jd.rm.R;

public class CommonDialogFragment extends DialogFragment {

    @BindView(R.id.dialog_btn_cancel)
    TextView cancelBtn;

    @BindView(R.id.dialog_btn_ok)
    TextView okBtn;

    @BindView(R.id.dialog_msg)
    TextView msgTv;

    /**
     * Either listener may be null; a click on that button then does nothing in this class.
     */
    private OnClickListener onOkListener;
    private OnClickListener onCancelListener;

    /**
     * Read only in initView, so these values must be set before onCreateView runs.
     */
    CharSequence msg;
    CharSequence cancelStr;
    CharSequence okStr;

    @OnClick(R.id.dialog_btn_cancel)
    void clickCancel() {
        if (onCancelListener != null) {
            onCancelListener.onClick(cancelBtn);
        }
    }

    @OnClick(R.id.dialog_btn_ok)
    void clickOk() {
        if (onOkListener != null) {
            onOkListener.onClick(okBtn);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.activity_login_common_dialog, container, false);
        ButterKnife.bind(this, view);
        initView();  //设置dialog的初始值
        return view;
    }

    private void initView() {
        msgTv.setText(msg);
        okBtn.setText(okStr);
        // A null or empty cancel label gives the single-button form: Cancel is hidden and OK gets
        // its single-button background. Example: setOnCancelListener(listener, "") hides Cancel,
        // so that listener is never called.
        if (TextUtils.isEmpty(cancelStr)) {
            okBtn.setBackgroundResource(R.drawable.common_dialog_single_ok_btn_background);
            cancelBtn.setVisibility(View.GONE);
        } else {
            cancelBtn.setText(cancelStr);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The width is the device width minus 28 dp of margin, and the height is fixed at 182
            // dp; for example, if the device width is 1080 px and 28 dp is 84 px, the window is
            // 996 px wide.
            int width = ScreenUtils.getDeviceWidth(getActivity()) - (int) ScreenUtils.dpToPx(getActivity(), 28);
            dialog.getWindow().setLayout(width, (int) ScreenUtils.dpToPx(getActivity(), 182));
            // A fully transparent window background lets the inflated layout's own background
            // define the dialog's look.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public OnClickListener getOnOkListener() {
        return onOkListener;
    }

    /**
     * Pairs the listener with the OK label; initView reads the label, so call this before the
     * dialog is shown.
     */
    public void setOnOkListener(OnClickListener onOkListener, CharSequence str) {
        this.onOkListener = onOkListener;
        this.okStr = str;
    }

    public OnClickListener getOnCancelListener() {
        return onCancelListener;
    }

    public void setOnCancelListener(OnClickListener onCancelListener, CharSequence str) {
        this.onCancelListener = onCancelListener;
        this.cancelStr = str;
    }

    public void setMsg(CharSequence msg) {
        this.msg = msg;
    }
}
