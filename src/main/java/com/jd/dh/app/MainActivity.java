/*
 * Hosts the three-tab main screen (home, inquiry, mine) on a fragment tab host and routes incoming
 * intents to a tab or a chat screen. onCreate injects the repositories, builds the tabs in
 * initView, then runs doNewIntent on the launch intent; onNewIntent goes through the same path, so
 * the extras KEY_TAB_ID, KEY_TAB_POS and KEY_INQUIRE steer both cold and warm starts. switchToPage
 * keeps the tab host and the three radio buttons in step, and onClick only opens the inquiry tab
 * for certain doctor states. onActivityResult completes two flows, a picture upload started by
 * uploadPicture and a signature upload sent through docRepository, and the back key opens an exit
 * confirmation instead of leaving.
 */
package com.jd.dh.app;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jd.andcomm.app.Ext;
import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.DocRepository;
import com.jd.dh.app.api.home.DocState;
import com.jd.dh.app.api.home.DocStateHelper;
import com.jd.dh.app.api.mine.UpdateDocSignatureRequest;
import com.jd.dh.app.config.Contants;
import com.jd.dh.app.data.JDLocalCache;
import com.jd.dh.app.dialog.LoadingDialogUtil;
import com.jd.dh.app.dialog.MdDialogUtils;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.login.wjlogin.ClientUtils;
import com.jd.dh.app.module.JDPhotoModule;
import com.jd.dh.app.ui.BaseAppCompatActivity;
import com.jd.dh.app.ui.UploadPictureProxyActivity;
import com.jd.dh.app.ui.home.fragment.HomeFragment;
import com.jd.dh.app.ui.inquiry.activity.ChattingActivity;
import com.jd.dh.app.ui.mine.fragment.MineFragment;
import com.jd.dh.app.utils.Logger;
import com.jd.dh.app.utils.SkinUtils;
import com.jd.dh.app.utils.StatusBarUtil;
import com.jd.dh.app.utils.eventBus.EventBusType;
import com.jd.dh.app.utils.eventBus.UpdateMainTabBadgeStateEvent;
import com.jd.dh.app.utils.eventBus.UpdateMainTabBarState;
import com.jd.dh.app.widgets.MainFragmentTabHost;
import com.jd.push.lib.MixPushManager;
import com.jd.rm.R;
import com.jingdong.common.jdreactFramework.download.ReactNativeUpdate;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

import javax.inject.Inject;

import jd.cdyjy.inquire.broadcast.BCLocaLightweight;
import jd.cdyjy.inquire.ui.FragmentInquirePages;
import jd.cdyjy.inquire.util.IMUtils;

public class MainActivity extends BaseAppCompatActivity
        implements View.OnClickListener {

    public static final String REQ_TO_CHARTING = "to_charting";
    public static final String REQ_INQUIRY_BEAN = "inquiry_bean";
    public static final String KEY_TAB_ID = "tabId";
    public static final int TAB_ID_HOME = 0;
    public static final int TAB_ID_INQUIRY = 1;
    public static final int TAB_ID_MINE = 2;
    /**
     * Static, so it is shared by every MainActivity instance; this class only resets it to false,
     * when the request with code 9 comes back without RESULT_OK.
     */
    public static boolean signatureRequestingDialogHasPoppedOnce = false;
    /**
     * The three tag strings are the fragment tags given to the tab specs in initView; gotoTab
     * looks up the inquiry fragment by TAG_INQUIRY, so a tag change must stay in PagerEnum too.
     */
    public static final String TAG_HOME = "home";
    public static final String TAG_INQUIRY = "discovery";
    public static final String TAG_MINE = "user";
    @BindView(R.id.tab_host)
    MainFragmentTabHost fragmentTabHost;
    @BindView(R.id.main_tab_home_rt)
    RadioButton homeRadio;
    @BindView(R.id.main_tab_discovery_rt)
    RadioButton disRadio;
    @BindView(R.id.main_tab_user_rt)
    RadioButton mineRadio;
    @BindView(R.id.icon_unread)
    ImageView mInquiryUnread;
    /**
     * Built lazily in handleBack and set back to null by either dialog button, so the next back
     * press builds a fresh dialog.
     */
    private MaterialDialog mExitDialog;
    @Inject
    CommonRepository commonRepository;
    @Inject
    DocRepository docRepository;
    /**
     * Holds only the callback from the latest uploadPicture call; onActivityResult hands the
     * uploaded URL to it.
     */
    private JDPhotoModule.PictureCallback pictureCallback;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Ext.getLogger().d("onCreate");
        // Registered before super.onCreate and unregistered in onDestroy, so the onEventMainThread
        // handlers can receive events for the whole activity lifetime.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        // Injection has to run before checkUserCertifyRemind, which calls commonRepository.
        DoctorHelperApplication.getApplicationComponent().newControllerComponent(new
                ControllerModule()).inject(this);
        ReactNativeUpdate.getInstance().reactUnzipSo();
        ReactNativeUpdate.getInstance().checkUpdate();
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
        // setContentView must come before ButterKnife.bind, and initView before doNewIntent,
        // because switchToPage needs the bound tab host and the tabs already added.
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        initView();
        doNewIntent(getIntent());
        checkVersion();
        String appid = ClientUtils.getWJLoginHelper().getPin();
        // TextUtils.isEmpty is true for null as well as "", so push binding is skipped when no
        // user pin is available; the pin is lowercased before binding.
        if (!TextUtils.isEmpty(appid)) {
            MixPushManager.bindClientId(getApplicationContext(), appid.toLowerCase());//此处调用绑定
        }
        checkUserCertifyRemind();
        IMUtils.startMsgService(this);
        IMUtils.login(ClientUtils.getWJLoginHelper().getPin());
    }

    /**
     * Overrides without calling super, so the activity writes nothing into the saved state bundle;
     * the annotation suppresses the lint warning for that.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        doNewIntent(intent);

    }

    /**
     * Tab selection runs before the chat check, so a chat screen opened by gotoChat starts on top
     * of the tab just chosen. A null intent is passed on to the base onNewIntent.
     */
    private void doNewIntent(Intent intent) {
        if (intent != null) {
            gotoTab(intent);
            gotoChat(intent);
        }else{
            super.onNewIntent(intent);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(UpdateMainTabBadgeStateEvent event) {

    }

    public void onEventMainThread(UpdateMainTabBarState event) {
    }

    /**
     * Opens a chat only when the "KEY_INQUIRE" extra holds an InquireBean whose patient id is
     * above 0. Any exception, including a ClassCastException from an extra of another type, is
     * caught and only logged.
     */
    private void gotoChat(Intent intent) {
        /**
         * IM聊天界面
         */
        try {
            InquireBean mInquireBean = (InquireBean) intent.getSerializableExtra("KEY_INQUIRE");
            if (mInquireBean != null && mInquireBean.getPatientId() > 0) {
                ChattingActivity.gotoChattingActivity(this, mInquireBean.getDiagId(),
                        mInquireBean.getPatientId());
            }
        } catch (Exception e) {

            Logger.d(TAG, "inquire is null!");
        }
    }

    /**
     * A missing KEY_TAB_ID means the home tab, and an id outside 0..2 matches no case, so nothing
     * changes. Example: tabId 1 with KEY_TAB_POS 2 calls setDefaultPos(2) if the inquiry fragment
     * already exists, otherwise it stores 2 in Contants.current_inquiry_tab, and then switches to
     * the inquiry tab.
     */
    private void gotoTab(Intent intent) {

        int tabId = intent.getIntExtra(KEY_TAB_ID, TAB_ID_HOME);
        int tabPageIndex = intent.getIntExtra("KEY_TAB_POS", 0);

        switch (tabId) {

            case TAB_ID_INQUIRY:
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(PagerEnum
                        .INQUIRY
                        .getTag());
                if (fragment instanceof FragmentInquirePages) {
                    // 问诊tab已经被加载
                    ((FragmentInquirePages) fragment).setDefaultPos(tabPageIndex);
                } else {
                    // 问诊tab初始未加载完成
                    Contants.current_inquiry_tab = tabPageIndex;
                }
                switchToPage(PagerEnum.INQUIRY);
                break;

            case TAB_ID_HOME:
                switchToPage(PagerEnum.HOME);
                break;

            case TAB_ID_MINE:
                switchToPage(PagerEnum.MINE);
                break;
        }
    }


    /**
     * The radio buttons are checked and unchecked by hand for each page so that exactly one shows
     * as selected. getMenuId is passed to setCurrentTab as a tab index, so it only works while
     * initView adds the tabs in menuId order 0, 1, 2. Does nothing if the views are not bound yet.
     */
    private void switchToPage(PagerEnum page) {
        if (fragmentTabHost != null) {
            switch (page) {

                case HOME:
                    fragmentTabHost.setCurrentTab(PagerEnum.HOME.getMenuId());
                    homeRadio.setChecked(true);
                    disRadio.setChecked(false);
                    mineRadio.setChecked(false);
                    break;
                case INQUIRY:
                    fragmentTabHost.setCurrentTab(PagerEnum.INQUIRY.getMenuId());
                    homeRadio.setChecked(false);
                    disRadio.setChecked(true);
                    mineRadio.setChecked(false);
                    break;
                case MINE:
                    fragmentTabHost.setCurrentTab(PagerEnum.MINE.getMenuId());
                    homeRadio.setChecked(false);
                    disRadio.setChecked(false);
                    mineRadio.setChecked(true);
                    break;

                default:
                    break;
            }

        }
    }


    /**
     * Tints a tab button's icon and text with a two-entry ColorStateList: the first entry that
     * matches wins, so the checked color applies when checked and the empty state set catches
     * every other case. Color.parseColor throws IllegalArgumentException if the skin color strings
     * cannot be parsed.
     */
    private void setDrawable(RadioButton mRadioButton) {
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_checked},   // checked
                new int[] {}    // default
        };

        int[] colors = new int[] {
                Color.parseColor(SkinUtils.getMainTableSelectColor(this)),
                Color.parseColor(SkinUtils.getMainTableDefaultColor(this))

        };
        // color state list 创建纯颜色
        ColorStateList colorStateList = new ColorStateList(states, colors);

        // From API 23 the view tints its compound drawables itself. On older versions only the top
        // drawable (index 1) is tinted and put back, and the left, right and bottom drawables are
        // replaced with null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mRadioButton.setCompoundDrawableTintList(colorStateList);
        } else {
            Drawable drawable = mRadioButton.getCompoundDrawables()[1];
            drawable = tintListDrawable(drawable, colorStateList);
            mRadioButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }
        mRadioButton.setTextColor(colorStateList);
    }

    private Drawable tintListDrawable(
            @NonNull Drawable drawable, ColorStateList colorStateList) {
        Drawable imgDrawable = getCanTintDrawable(drawable);
        DrawableCompat.setTintList(imgDrawable, colorStateList);
        return imgDrawable;
    }

    /**
     * Builds a fresh drawable from the constant state when one exists, then wraps and mutates it
     * so the tint does not spread to other drawables loaded from the same resource.
     */
    @NonNull
    private Drawable getCanTintDrawable(@NonNull Drawable drawable) {
        Drawable imgDrawable;
        Drawable.ConstantState constantState = drawable.getConstantState();
        if (constantState != null) {
            imgDrawable = DrawableCompat.wrap(constantState.newDrawable()).mutate();
        } else {
            imgDrawable = DrawableCompat.wrap(drawable).mutate();
        }
        return imgDrawable;
    }

    /**
     * Shows the unread marker on the inquiry tab for any count above 0, and hides it for 0 or a
     * negative count.
     */
    public void updateUnRead(long unread) {
        if (unread > 0) {
            mInquiryUnread.setVisibility(View.VISIBLE);
        } else {
            mInquiryUnread.setVisibility(View.GONE);
        }
    }

    /**
     * The tab buttons are colored first, then the tabs are added in HOME, INQUIRY, MINE order so
     * each tab index equals its PagerEnum menuId. Indicators are empty because the radio buttons
     * serve as the visible tab bar.
     */
    private void initView() {
        setDrawable(homeRadio);
        setDrawable(disRadio);
        setDrawable(mineRadio);
        //初始化fragmentTabHost
        fragmentTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        //添加各个Tab
        fragmentTabHost.addTab(fragmentTabHost.newTabSpec(PagerEnum.HOME.getTag()).setIndicator
                        (""),
                PagerEnum.HOME.getFragment(), null);
        fragmentTabHost.addTab(fragmentTabHost.newTabSpec(PagerEnum.INQUIRY.getTag()).setIndicator
                        (""),
                PagerEnum.INQUIRY.getFragment(), null);
        fragmentTabHost.addTab(fragmentTabHost.newTabSpec(PagerEnum.MINE.getTag()).setIndicator
                        (""),
                PagerEnum.MINE.getFragment(), null);
    }

    private void checkVersion() {

    }

    /**
     * Every tab click first posts CloseInquireFitterMenu. The inquiry tab opens only when
     * DocStateHelper.getState() lies between DocState.DONE_NOT_NOT.index and
     * DocState.DONE_FAILED_FAILED.index inclusive; otherwise a state dialog is shown, the inquiry
     * button is unchecked, and the tab host stays on its current tab.
     */
    @OnClick({R.id.main_tab_home_rt, R.id.main_tab_discovery_rt, R.id.main_tab_user_rt})
    @Override
    public void onClick(View view) {
        EventBus.getDefault().post(EventBusType.CloseInquireFitterMenu);
        switch (view.getId()) {
            case R.id.main_tab_discovery_rt:

                int state=DocStateHelper.getState();
                if(state>=DocState.DONE_NOT_NOT.index&&state<=DocState.DONE_FAILED_FAILED.index) {
                    switchToPage(PagerEnum.INQUIRY);
                    BCLocaLightweight.notifyFragmentDataRefresh(this);//点击切换的时候提醒刷新数据
                }else{
                    DocStateHelper.showDialogByState(this,state);
                    disRadio.setChecked(false);
                }
                break;
            case R.id.main_tab_home_rt:
                switchToPage(PagerEnum.HOME);
                break;
            case R.id.main_tab_user_rt:
                switchToPage(PagerEnum.MINE);
                break;
        }
    }

    /**
     * Request 34 is the one uploadPicture starts; only a result code of 35 passes "picUrl" to the
     * stored callback. For request 9, RESULT_OK uploads the "signature_url" extra, and any other
     * result resets signatureRequestingDialogHasPoppedOnce.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (34 == requestCode && 35
                == resultCode) {
            String url = data.getStringExtra("picUrl");
            if (pictureCallback != null) {
                pictureCallback.onSuccess(url);
            }
        } else if (9 == requestCode) {
            if (RESULT_OK == resultCode) {
                String url = data.getStringExtra("signature_url");
                uploadDocSignature(url);
            } else {
                MainActivity.signatureRequestingDialogHasPoppedOnce = false;
            }
        }
    }

    /**
     * Saves the callback and then starts UploadPictureProxyActivity with request code 34, which
     * onActivityResult uses to route the returned URL back to this callback.
     */
    public void uploadPicture(int type, JDPhotoModule.PictureCallback pictureCallback) {
        this.pictureCallback = pictureCallback;
        Intent proxyActivityIntent = new Intent(this, UploadPictureProxyActivity.class);
        proxyActivityIntent.putExtra("type", type);
        startActivityForResult(proxyActivityIntent, 34);
    }

    /**
     * 上传医生手写签名
     *
     * @param signatureUrl
     */
    private void uploadDocSignature(String signatureUrl) {
        // A loading dialog opens in onStart and is closed in both onNext and onErrorCompleted. The
        // Boolean result itself is not checked.
        UpdateDocSignatureRequest request = new UpdateDocSignatureRequest();
        request.handWrittenSignature = signatureUrl;
        docRepository.updateWithAudit(request).subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {
            private Dialog dialog;

            @Override
            public void onStart() {
                dialog = LoadingDialogUtil.show(MainActivity.this, null, "正在上传...");
            }

            @Override
            public void onNext(Boolean aBoolean) {
                LoadingDialogUtil.close(dialog);
            }

            @Override
            public void onErrorCompleted() {
                LoadingDialogUtil.close(dialog);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here because handleBack returns true; the activity only finishes
        // from the dialog's confirm button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//监控/拦截/屏蔽返回键
            return handleBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean handleBack() {
        // An existing dialog is shown again instead of being rebuilt. Cancel dismisses and drops
        // it, and confirm does the same and then finishes the activity.
        if (null == mExitDialog) {
            mExitDialog = MdDialogUtils.getCustomPnDialog(MainActivity.this, getString(R.string
                            .app_title_inquiry_exit_app), "", getString(R.string
                            .app_cancel_text), getString(R.string.app_confirm_text),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            mExitDialog.dismiss();
                            mExitDialog = null;
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            mExitDialog.dismiss();
                            mExitDialog = null;
                            finish();
                        }
                    });
        }
        mExitDialog.show();
        return true;
    }

    @Override
    protected boolean isTrackHandled() {
        return true;
    }

    /**
     * 首次登录时请求认证提醒
     */
    private void checkUserCertifyRemind() {
        // The flag is stored per user under "<pin>_isFirstLogin" in the "dh_first_login" cache and
        // is true by default. It is cleared only in onNext, so if the remind call fails, it runs
        // again on the next onCreate.
        final JDLocalCache firstLoginCache = new JDLocalCache(this, "dh_first_login");
        final String cacheKey = ClientUtils.getWJLoginHelper().getPin() + "_isFirstLogin";
        if (firstLoginCache.getBoolean(cacheKey, true)) {
            commonRepository.remind().subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {
                @Override
                public void onNext(Boolean aBoolean) {
                    firstLoginCache.putBoolean(cacheKey, false);
                }

                @Override
                public void onErrorCompleted() {
                }
            });
        }
    }

    /**
     * Describes each main tab: the fragment class, the index used with setCurrentTab, a title, and
     * the fragment tag. The titles are read through DoctorHelperApplication.string when the enum
     * class is first initialized, not on each getTitle call.
     */
    public enum PagerEnum implements Serializable {

        /**
         * 首页pager
         */
        HOME(HomeFragment.class, 0, DoctorHelperApplication.string(R.string.app_main_tab_home),
                TAG_HOME),

        /**
         * 问诊
         */
        INQUIRY(FragmentInquirePages.class, 1, DoctorHelperApplication.string(R.string
                .app_main_tab_inquiry), TAG_INQUIRY),


        /**
         * 我的pager
         */
        MINE(MineFragment.class, 2, DoctorHelperApplication.string(R.string.app_main_tab_user),
                TAG_MINE);


        final Class<? extends Fragment> fragment;

        final int menuId;

        final String title;

        final String tag;

        PagerEnum(Class<? extends Fragment> fragment, int menuId, String title, String tag) {
            this.fragment = fragment;
            this.menuId = menuId;
            this.title = title;
            this.tag = tag;
        }

        int getMenuId() {
            return menuId;
        }

        Class getFragment() {
            return fragment;
        }

        public String getTitle() {
            return title;
        }

        String getTag() {
            return tag;
        }

    }
}
