/*
 * Bottom input panel of the chat screen. It switches between a keyboard mode (text field plus send
 * button) and an audio mode (record area), and hosts a collapsible function drawer with a paged
 * grid and a fragment area for quick replies. Entering audio mode takes two steps: the voice
 * toggle asks the parent fragment for audio permission, and onAudioPermissionSuccess then performs
 * the switch. Drawer state is reported to the drawer listener on each real change. Soft-keyboard
 * height is measured from the window and cached in preferences under "smilePanel".
 */
package jd.cdyjy.inquire.ui.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jd.dh.app.config.Contants;
import com.jd.dh.app.ui.inquiry.fragment.ChattingDialogueFragment;
import com.jd.dh.app.widgets.paged_grid.PagedGridItem;
import com.jd.dh.app.widgets.paged_grid.PagedGridView;
import com.jd.rm.R;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Properties;

import jd.cdyjy.inquire.ui.ChattingPanelQuickReplyFragment;
import jd.cdyjy.inquire.ui.adapter.ChattingInputPanelFunctionAdapter;
import jd.cdyjy.inquire.ui.entity.ChattingInputPanelFunctionEntity;
import jd.cdyjy.inquire.util.PreferencesUtils;
import jd.cdyjy.jimcore.core.utils.LogUtils;

/**
 * 聊天底部面板
 */

public class ChattingBottomPanel extends LinearLayout {
    /**
     * 功能面板Id
     */
    public enum PanelFunctionId {
        FunctionSelectPicture, //选择图片
        FunctionTakePhoto, //拍照
        FunctionQuickReply, //快捷回复
        FunctionSendWelfare, //分享福利
        FunctionTransferDiag //问诊转移
    }

    /**
     * 聊天输入模式：键盘类型
     */
    public static final int CHATTING_INPUT_MODE_KEYBOARD = 0x00000000;
    /**
     * 聊天输入模式：语音类型
     */
    public static final int CHATTING_INPUT_MODE_AUDIO = 0x00000001;

    /**
     * 聊天输入模式变化监听
     */
    public interface OnChattingInputModeChangeListener {
        /**
         * 聊天输入模式变化时回调
         *
         * @param mode 模式 {@link ChattingBottomPanel#CHATTING_INPUT_MODE_KEYBOARD}或{@link ChattingBottomPanel#CHATTING_INPUT_MODE_AUDIO}
         */
        public void onChattingInputModeChange(int mode);
    }

    /**
     * 面板功能点击事件监听
     */
    public interface OnPanelFunctionClickListener {
        /**
         * 面板功能按钮点击回调
         *
         * @param adapter        该面板对应的适配器
         * @param clickedFuction 被点击的具体功能数据结构
         */
        public void onPenalFunctionClick(ChattingInputPanelFunctionAdapter adapter, ChattingInputPanelFunctionEntity clickedFuction);
    }

    /**
     * Receives true when the drawer opens and false when it closes. It fires only on actual state
     * changes, not on repeated open or close calls.
     */
    public interface OnFunctionDrawerStateChangedListener {
        void onFunctionDrawerStateChanged(boolean isDrawerOpen);
    }

    private int chattingInputMode = CHATTING_INPUT_MODE_KEYBOARD;
    private OnChattingInputModeChangeListener onInputModeChangeListener;
    private OnPanelFunctionClickListener onPanelFunctionClickListener;

    private List<ChattingInputPanelFunctionEntity> functionEntityList;
    /**
     * Open and close both check this flag first, so each does nothing when the drawer is already
     * in that state.
     */
    private boolean isFunctionDrawerOpen = false;

    @BindView(R.id.audioRecordLayout)
    protected View mAudioRecordPanel;
    @BindView(R.id.audioLeft)
    protected ImageButton mAudioLeft;
    @BindView(R.id.ib_function_drawer_switch)
    protected ImageButton functionDrawerSwitchView;
    @BindView(R.id.sendRight)
    protected TextView sendChatMsgView;
    @BindView(R.id.rv_function_drawer)
    protected PagedGridView functionDrawerView;
    @BindView(R.id.rl_function_drawer_container)
    protected FrameLayout functionDrawerContainer;
    @BindView(R.id.chatting_bottom_input_control_view)
    protected ChattingInputControlView mChattingInputControlView;
    @BindView(R.id.editTextMiddle)
    protected EditText mEditTextWithPastSmiley;
    @BindView(R.id.fl_function_fragment)
    protected View functionFragmentView;
    private FragmentManager fragmentManager;
    /**
     * Held weakly so the panel does not keep the parent fragment alive. onClick skips the
     * permission request when this is unset or already cleared.
     */
    WeakReference<ChattingDialogueFragment> fragmentWeakReference;
    private OnFunctionDrawerStateChangedListener drawerStateChangedListener;

    public void setParentFramgent(ChattingDialogueFragment fragmennt) {
        fragmentWeakReference = new WeakReference<>(fragmennt);
    }

    public ChattingBottomPanel(Context context) {
        this(context, null);
    }

    /**
     * Only this constructor and the one-argument one (which delegates here) inflate the layout and
     * bind views. The three-argument constructor just calls super, so a panel built through it has
     * null view fields. resetRefreshView before showKeyboardPanel makes that first call skip
     * focusing the text field and toggling the keyboard.
     */
    public ChattingBottomPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
        resetRefreshView();
        showKeyboardPanel();
    }

    public ChattingBottomPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ddtl_chatting_bottom_panal, this, true);
        ButterKnife.bind(this, this);
        // The field starts empty, so the send button starts hidden and the drawer switch starts
        // visible.
        sendChatMsgView.setVisibility(INVISIBLE);

        mChattingInputControlView.setOnTextEditHideExtViewListener(new ChattingInputControlView.OnTextEditHideExtViewListener() {
            @Override
            public void onHide() {
                // Called when the text field gains focus, so tapping into the input collapses the
                // drawer.
                closeFunctionDrawer();
            }
        });

        mEditTextWithPastSmiley.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The drawer switch and send button are kept mutually exclusive: empty text shows
                // the switch, and any text shows send. Example: typing "a" makes the switch
                // INVISIBLE and therefore the send button VISIBLE.
                functionDrawerSwitchView.setVisibility(TextUtils.isEmpty(s) ? VISIBLE : INVISIBLE);
                sendChatMsgView.setVisibility(functionDrawerSwitchView.getVisibility() != VISIBLE ? VISIBLE : INVISIBLE);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 隐藏语音按钮
     */
    public void hideAudioButton() {
        mAudioLeft.setVisibility(GONE);
    }

    /**
     * 设定输入面板监听回调
     *
     * @param l 监听回调
     */
    public void setFunctionDrawerStateChangedListener(OnFunctionDrawerStateChangedListener l) {
        this.drawerStateChangedListener = l;
    }

    /**
     * 设定聊天输入模式变化监听
     *
     * @param l 监听回调
     */
    public void setOnInputModeChangeListener(OnChattingInputModeChangeListener l) {
        this.onInputModeChangeListener = l;
    }

    /**
     * 设定面板功能点击事件监听
     *
     * @param l 监听回调
     */
    public void setOnPanelFunctionClickListener(OnPanelFunctionClickListener l) {
        this.onPanelFunctionClickListener = l;
    }

    @OnClick(R.id.ib_function_drawer_switch)
    protected void onFunctionDrawerClicked(ImageButton functionDrawerView) {
        if (isFunctionDrawerOpen) {
            closeFunctionDrawer();
        } else {
            openFunctionDrawer(functionDrawerView);
        }
    }

    /**
     * 文字面板切换到语音面板
     */
    public void showAudioPanel() {
        mAudioLeft.setVisibility(VISIBLE);
        mAudioLeft.setImageResource(R.drawable.ddtl_chat_keyboard_ic);
        mAudioRecordPanel.setVisibility(VISIBLE);
        functionDrawerSwitchView.setVisibility(View.VISIBLE);
        // GONE rather than INVISIBLE, so in audio mode the send button takes no space.
        // showKeyboardPanel restores it through the same empty-text rule as the text watcher.
        sendChatMsgView.setVisibility(View.GONE);

        closeFunctionDrawer();

        mEditTextWithPastSmiley.clearFocus();
        mEditTextWithPastSmiley.setVisibility(GONE);
        hideImm(mEditTextWithPastSmiley.getContext(), mEditTextWithPastSmiley);
    }

    /**
     * Set by resetRefreshView and consumed by the next showKeyboardPanel, which then skips the
     * focus request and keyboard toggle once.
     */
    private boolean mRefreshView = true;

    public void resetRefreshView() {
        mRefreshView = true;
    }

    /**
     * 语音面板切换成文字面板
     */
    public void showKeyboardPanel() {
        mAudioLeft.setVisibility(VISIBLE);
        mAudioLeft.setImageResource(R.drawable.ddtl_chat_voice_ic);
        mAudioRecordPanel.setVisibility(GONE);

        closeFunctionDrawer();

        Editable inputEditText = mEditTextWithPastSmiley.getText();
        functionDrawerSwitchView.setVisibility(TextUtils.isEmpty(inputEditText) ? VISIBLE : INVISIBLE);
        sendChatMsgView.setVisibility(functionDrawerSwitchView.getVisibility() != VISIBLE ? VISIBLE : INVISIBLE);

        mEditTextWithPastSmiley.setVisibility(VISIBLE);
        //软键盘
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            );
            // Only reached when the context is an Activity. After the first call, the field is
            // focused and hideImm is called with null. That toggles the soft keyboard rather than
            // hiding it, so returning from audio mode brings the keyboard up if it was hidden.
            if (mRefreshView) {
                mRefreshView = false;
            } else {
                mEditTextWithPastSmiley.requestFocus();
                hideImm(mEditTextWithPastSmiley.getContext(), null);
            }
        }
    }

    /**
     * 是否是键盘Aria类型
     *
     * @return true为键盘Aria类型，false则是语音Aria类型
     */
    public boolean isKeyboardUIMode() {
        return chattingInputMode == CHATTING_INPUT_MODE_KEYBOARD;
    }

    /**
     * 功能抽屉(Drawer)是否打开
     *
     * @return true为打开，否则关闭
     */
    public boolean isFunctionDrawerOpen() {
        return isFunctionDrawerOpen;
    }

    public void onAudioPermissionSuccess() {
        // 1 is CHATTING_INPUT_MODE_AUDIO. This is the only place the panel enters audio mode, and
        // it notifies the mode listener itself.
        chattingInputMode = 1;
        //语音模式
        showAudioPanel();
        if (null != onInputModeChangeListener) {
            onInputModeChangeListener.onChattingInputModeChange(chattingInputMode);
        }
    }

    @OnClick(R.id.audioLeft)
    protected void onClick(View audioView) {
        // The button's selected state records the requested mode: selecting it asks for audio
        // permission, and deselecting returns to keyboard mode.
        audioView.setSelected(!audioView.isSelected());
        if (audioView.isSelected()) {
            if (fragmentWeakReference != null) {
                ChattingDialogueFragment fragment = fragmentWeakReference.get();
                if (fragment != null) {
                    fragment.requestCheckAudioAuth();
                }
            }
        } else {
            chattingInputMode = CHATTING_INPUT_MODE_KEYBOARD;
            //文字模式
            showKeyboardPanel();
        }

        // Fires in both branches, so on selection it reports the still-unchanged mode. Example:
        // the first tap from keyboard reports 0 here, then 1 is reported again from
        // onAudioPermissionSuccess once permission is granted.
        if (null != onInputModeChangeListener) {
            onInputModeChangeListener.onChattingInputModeChange(chattingInputMode);
        }
    }

    public void closeFunctionDrawer() {
        if (isFunctionDrawerOpen) {
            isFunctionDrawerOpen = false;
            // Hides both the grid container and the fragment host shown by showQuickReplyFragment,
            // so a quick-reply page does not survive a close.
            functionDrawerContainer.setVisibility(View.GONE);
            functionFragmentView.setVisibility(GONE);
            if (drawerStateChangedListener != null) {
                drawerStateChangedListener.onFunctionDrawerStateChanged(isFunctionDrawerOpen);
            }
        }
    }

    private void openFunctionDrawer(View view) {
        if (!isFunctionDrawerOpen) {
            // Clearing focus means a later tap back into the text field regains focus and fires
            // onHide, which closes the drawer again. The keyboard is hidden with the clicked
            // view's window token, and only the grid container is shown here.
            mEditTextWithPastSmiley.clearFocus();
            hideImm(getContext(), view);
            isFunctionDrawerOpen = true;
            functionDrawerContainer.setVisibility(View.VISIBLE);
            if (drawerStateChangedListener != null) {
                drawerStateChangedListener.onFunctionDrawerStateChanged(isFunctionDrawerOpen);
            }
        }
    }

    public void setFragmentManager(FragmentManager fm) {
        this.fragmentManager = fm;
    }

    public void setDrawerItems(List<PagedGridItem> items) {
        this.functionDrawerView.setGridItems(items);
    }

    public void notifyNewDrawerItems(List<PagedGridItem> items) {
        this.functionDrawerView.refreshGridItems(items);
    }

    public void onQuickReplyClicked() {
        Properties prop = new Properties();
        if (Contants.docInfo != null && Contants.docInfo.id != 0) {
            prop.setProperty("doctorId", String.valueOf(Contants.docInfo.id));
        }
        showQuickReplyFragment();
    }

    public void showQuickReplyFragment() {
        // Nothing happens until setFragmentManager has been called. Each call replaces whatever
        // sits in fl_function_fragment with a fresh quick-reply instance. commit only schedules
        // the transaction, so the listener below is set before the transaction runs.
        if (fragmentManager != null) {
            functionFragmentView.setVisibility(VISIBLE);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            ChattingPanelQuickReplyFragment quickReplyFragment = new ChattingPanelQuickReplyFragment();
            transaction.replace(R.id.fl_function_fragment, quickReplyFragment);
            transaction.commit();

            quickReplyFragment.setStatementClickListener(new ChattingPanelQuickReplyFragment.OnQuickReplyStatementClickListener() {
                @Override
                public void onQuickReplyStatementClick(String statement) {
                    mEditTextWithPastSmiley.append(statement);
                    Editable finalContent = mEditTextWithPastSmiley.getText();
                    // Moves the cursor to the end of the combined text. Example: "Hi" plus the
                    // statement "Take care" has length 11, so the cursor lands at 11. An empty
                    // result puts it at 0.
                    mEditTextWithPastSmiley.setSelection(TextUtils.isEmpty(finalContent) ? 0 : finalContent.length());
                    closeFunctionDrawer();
                }
            });
        }
    }

    /**
     * With a view, hides the keyboard for that view's window. With null, calls toggleSoftInput,
     * which shows the keyboard if hidden and hides it if shown. Does nothing when the service is
     * unavailable.
     */
    private void hideImm(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            if (view != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Estimates keyboard height as the root view height minus the bottom of the visible window
     * frame, minus the navigation bar on API 20 and above. Example: root 1920, visible bottom 1000
     * and bar 120 give 800, which is stored under "smilePanel". Negative results are logged and
     * returned but not stored. Returns 0 when the context is not an Activity.
     */
    private int getSupportSoftInputHeight() {
        Rect r = new Rect();
        int softInputHeight = 0;
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            int screenHeight = ((Activity) getContext()).getWindow().getDecorView().getRootView().getHeight();

            softInputHeight = screenHeight - r.bottom;

            if (Build.VERSION.SDK_INT >= 20) {
                // When SDK Level >= 20 (Android L), the softInputHeight will contain the height of softButtonsBar (if has)
                softInputHeight = softInputHeight - getSoftButtonsBarHeight();
            }

            if (softInputHeight < 0) {
                LogUtils.w("value of softInputHeight is below zero!");
            }
            if (softInputHeight > 0) {
                PreferencesUtils.putInt("smilePanel", softInputHeight);
            }
        }
        return softInputHeight;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getSoftButtonsBarHeight() {
        int softButtonsBarHeight = 0;

        DisplayMetrics metrics = new DisplayMetrics();
        // this will not include softButtonsBar (if has)
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int usableHeight = metrics.heightPixels;

            // this will include softButtonsBar (if has)
            ((Activity) getContext()).getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            int realHeight = metrics.heightPixels;

            if (realHeight > usableHeight) {
                softButtonsBarHeight = realHeight - usableHeight;
            }
        }
        return softButtonsBarHeight;
    }

    /**
     * Returns the cached keyboard height, refreshed by a new measurement. -1 is treated as nothing
     * cached, so the measured value is returned and stored if non-zero. Otherwise a non-zero
     * measurement that differs replaces the cache, and a zero one keeps it. Example: cached 800
     * and measured 0 returns 800; measured 760 returns and stores 760.
     */
    public int getSoftInputHeight() {
        int softInputHeight = PreferencesUtils.getInt("smilePanel");
        if (softInputHeight == -1) {
            //first measure smiley panel value
            softInputHeight = getSupportSoftInputHeight();
            if (softInputHeight != 0) {
                PreferencesUtils.putInt("smilePanel", softInputHeight);
            }
        } else {
            //再次收缩键盘时，有具备多种状态下，在某种情况下出现了小部分的键盘遮挡控件，会导致键盘高度测量若干个不同值
            //这里采用先缓存，后覆盖的方式，力求不影响其他状态下输入法面板的显示
            int keyboardHeight = getSupportSoftInputHeight();
            if (keyboardHeight != 0 && keyboardHeight != softInputHeight) {
                softInputHeight = keyboardHeight;
                PreferencesUtils.putInt("smilePanel", softInputHeight);
            }
        }
        return softInputHeight;
    }

    /**
     * Gives the view the keyboard's height when a height is known and the view has FrameLayout
     * params. It then sets SOFT_INPUT_ADJUST_NOTHING so the window stops resizing for the
     * keyboard; showKeyboardPanel sets ADJUST_RESIZE again.
     */
    private void alignViewHeightWithSoftInput(View view) {
        int softInputHeight = getSoftInputHeight();
        if (softInputHeight != 0) {
            if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams layoutParams
                        = (FrameLayout.LayoutParams) view.getLayoutParams();
                layoutParams.height = softInputHeight;
                view.setLayoutParams(layoutParams);
            }
        }
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
            );
        }
    }
}
