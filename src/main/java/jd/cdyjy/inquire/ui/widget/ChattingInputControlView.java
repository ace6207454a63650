/*
 * Input bar view that inflates its own layout of text field, send button, record button and drawer
 * switch, then binds them with ButterKnife. It keeps a mSendRightShown flag that its text watcher
 * updates on each change. It also reports to one listener whenever the text field gains focus;
 * ChattingBottomPanel uses that callback to close its function drawer.
 */
package jd.cdyjy.inquire.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jd.rm.R;

import jd.cdyjy.inquire.util.StringUtils;

public class ChattingInputControlView extends LinearLayout {

    public interface OnTextEditHideExtViewListener {
        void onHide();
    }

    /**
     * Must be set before the text field can gain focus, because the focus handler calls it without
     * a null check.
     */
    OnTextEditHideExtViewListener mListener;

    /**
     * 发送消息按钮
     */
    @BindView(R.id.sendRight)
    protected View mSendButton;

    /**
     * 录音按钮
     */
    @BindView(R.id.audioRecordButton)
    protected View mRecordButton;

    /**
     * 文字消息编辑
     */
    @BindView(R.id.editTextMiddle)
    protected EditText mInputEdit;

    /**
     * 录音区域
     */
    @BindView(R.id.audioRecordLayout)
    protected FrameLayout mAudioRecordLayout;

    /**
     * 录音Tips
     */
    @BindView(R.id.audioRecordTips)
    protected TextView mRecordTips;

    /**
     * 功能面板按钮
     */
    @BindView(R.id.ib_function_drawer_switch)
    protected View functionDrawerSwitchView;
    /**
     * 是否显示发送消息按钮
     */
    protected boolean mSendRightShown = false;

    public void setSendRightShown(boolean showSendRight) {
        mSendRightShown = showSendRight;
    }

    public boolean getSendRightShown() {
        return mSendRightShown;
    }

    public ChattingInputControlView(Context context) {
        this(context, null);
    }

    public ChattingInputControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so inflation and binding run however the view is created.
     */
    public ChattingInputControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflates with attachToRoot true, so the bar's children become descendants of this view
        // and can be bound against it.
        LayoutInflater.from(context).inflate(R.layout.ddtl_activity_chatting_msgedit_and_control_bar, this, true);
        ButterKnife.bind(this, this);

        mInputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                final String editText = mInputEdit.getText().toString();
                if (StringUtils.isAllBlankChar(editText)) {
                    setSendRightShown(true);
                } else {
                    setSendRightShown(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mInputEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus notifies the listener; losing focus does nothing. The drawer
                // is therefore closed each time the user taps back into the field after its focus
                // was cleared.
                if (hasFocus) {
                    mListener.onHide();
                }
            }
        });

    }

    public void setOnTextEditHideExtViewListener(OnTextEditHideExtViewListener listener) {
        this.mListener = listener;
    }

}
