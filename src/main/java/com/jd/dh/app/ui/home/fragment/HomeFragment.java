package com.jd.dh.app.ui.home.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.MainActivity;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.account.AccountActivity;
import com.jd.dh.app.api.Base.ErrrorCodeHelper;
import com.jd.dh.app.api.Bean.AdBean;
import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.dh.app.api.CertifyRepository;
import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.DocRepository;
import com.jd.dh.app.api.MessageRepository;
import com.jd.dh.app.api.PeopleRepository;
import com.jd.dh.app.api.ad.AdHelper;
import com.jd.dh.app.api.home.BannerListEntity;
import com.jd.dh.app.api.home.DocState;
import com.jd.dh.app.api.home.DocStateHelper;
import com.jd.dh.app.api.home.HomeDiagNumEntity;
import com.jd.dh.app.api.home.HomeDoctorAuditInfo;
import com.jd.dh.app.api.mine.DocInfoEntity;
import com.jd.dh.app.api.mine.QualificationDTOEntity;
import com.jd.dh.app.config.Contants;
import com.jd.dh.app.data.DoctorInfoManager;
import com.jd.dh.app.data.InquiryDataManager;
import com.jd.dh.app.data.JDLocalCache;
import com.jd.dh.app.dialog.MdDialogUtils;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.login.web.WebDesc;
import com.jd.dh.app.login.web.WxSharedData;
import com.jd.dh.app.login.wjlogin.ClientUtils;
import com.jd.dh.app.ui.BaseToolbarFragment;
import com.jd.dh.app.ui.view.DocStateCustomRelativeLayout;
import com.jd.dh.app.utils.KeyBoardUtils;
import com.jd.dh.app.utils.Logger;
import com.jd.dh.app.utils.SharePreferenceUtil;
import com.jd.dh.app.utils.SkinUtils;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.dh.app.utils.eventBus.EventUpdateAPP;
import com.jd.dh.app.versionUpdate.CheckVersionImp;
import com.jd.dh.app.versionUpdate.CheckVersionInterface;
import com.jd.dh.app.widgets.Banner;
import jd.cdyjy.inquire.ui.widget.CenterTitleToolbar;
import com.jd.dh.app.widgets.dialog.JDAlertDialog;
import com.jd.m.andcorelib.utils.concurrent.JDExecutorManager;
import com.jd.rm.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import jd.cdyjy.inquire.ui.BaseHelpInterface;
import jd.cdyjy.inquire.ui.BaseHelper;
import jd.cdyjy.inquire.util.ImageLoader;
import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func3;

public class HomeFragment extends BaseToolbarFragment
        implements BaseHelpInterface, CheckVersionInterface, AdHelper.AdInterface {

    /**
     * KEY_STATE_QUALIFY_DONE_DIALOG holds the approval state that was last shown, with -1 meaning
     * never. KEY_STATE_QUALIFY_DONE_DIALOG_2 holds the state from the latest check.
     */
    private final static String KEY_STATE_QUALIFY_DONE_DIALOG = "KEY_STATE_QUALIFY_DONE_DIALOG";
    private final static String KEY_STATE_QUALIFY_DONE_DIALOG_2 = "KEY_STATE_QUALIFY_DONE_DIALOG_2";

    private final static String KEY_SHOW_QUICK_INQUIRY_NEW_FLAG = "KEY_SHOW_QUICK_INQUIRY_NEW_FLAG";

    @BindView(R.id.ad_iv)
    ImageView adIv;

    @Inject
    CommonRepository commonRepository;

    @BindView(R.id.home_doc_state_tips)
    DocStateCustomRelativeLayout docStateView;

    @BindView(R.id.home_doc_name)
    TextView doctorNameView;

    @BindView(R.id.home_msg_center_badge)
    TextView unreadMsgNum;

    @BindView(R.id.home_doc_tod_inquiry_num)
    TextView todayDiagNumView;

    @BindView(R.id.home_doc_sum_inquiry_num)
    TextView totalDiagNumView;

    @BindView(R.id.home_doc_need_inquiry_tv)
    TextView needInquiryNumView;

    @BindView(R.id.home_doc_need_inquiry_tag)
    TextView needInquiryTagView;

    @BindView(R.id.home_doc_need_inquiry_action)
    TextView needInquiryActionView;

    @BindView(R.id.home_doc_need_reply_tv)
    TextView needReplyNumView;

    @BindView(R.id.home_doc_need_reply_tag)
    TextView needReplyTagView;

    @BindView(R.id.home_doc_need_reply_action)
    TextView needReplyActionView;

    @BindView(R.id.home_banner)
    Banner banner;

    @Inject
    PeopleRepository peopleRepository;

    private BaseHelper mBaseHelper;

    // 轮询任务的五秒钟间隔
    private static final int HOME_REFRESH_TIME_INTERVAL = 5000;

    // 轮询请求入口句柄
    private Handler mRefreshTaskHandler;

    @Inject
    DocRepository docRepository;

    @Inject
    MessageRepository messageRepository;

    @Inject
    CertifyRepository certifyRepository;

    private MaterialDialog haveNotPhonePopDialog;

    private MaterialDialog docInfoTipsDialog;

    private JDLocalCache localCache;

    private MaterialDialog certifySuccessPopDialog;

    private HomeDiagNumEntity diagNumEntity;

    private HomeDoctorAuditInfo doctorAuditInfo;

    private Subscription mHomeInfoSubscription;

    @BindView(R.id.ad_float_view)
    View floatAdView;

    @BindView(R.id.close_iv)
    ImageView closeIv;

    /**
     * 悬浮广告的holder
     */
    private AdBean floatAdBean;

    AdBean dialogAdBean;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DoctorHelperApplication.getApplicationComponent()
                .newControllerComponent(new ControllerModule())
                .inject(this);

        mBaseHelper = new BaseHelper(getActivity(), this, true);

        // The handler is bound to the main looper, so the delayed poll runs and its view updates
        // happen on the UI thread.
        mRefreshTaskHandler = new Handler(Looper.getMainLooper());
        InquiryDataManager.loadInquiryDataList();
    }

    /**
     * 请求浮动广告
     */
    private void requestFloatAd() {
        requestAd(getAdKey());
    }

    /**
     * 请求广告弹窗
     */
    private void requestDialogAd() {
        String adKey = "AD_KEY_DIALOG";
        // This listener only forwards showAd. The other callbacks are deliberately no-ops because
        // the dialog ad is never closed or skipped from here.
        Subscription subscription = AdHelper.requestAd(getContext(), commonRepository, adKey, new AdHelper.AdInterface() {
            @Override
            public String getAdKey() {
                return null;
            }

            @Override
            public void requestAd(String adKey) {

            }

            @Override
            public void showAd(AdBean adBean) {
                showDialogAd(adBean);
            }

            @Override
            public void closeAd() {

            }

            @Override
            public void skipAd() {

            }

            @Override
            public void toAdDetail() {

            }
        });
        managerSubscription(subscription);
    }

    /**
     * 计算一下要不要弹出广告弹窗
     */
    private void showDialogAd(final AdBean adBean) {
        if (!AdHelper.isShowAd(adBean)) {
            return;
        }
        if (adBean != null
                && !TextUtils.isEmpty(adBean.getImg())) {
            // The image is loaded first so that the ad dialog opens with its bitmap already
            // fetched. No dialog opens if the load never completes.
            final Context context = getContext();
            if (context != null) {
                //预加载
                Glide
                        .with(context)
                        .load(adBean.getImg())
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                // The context is read again because the fragment may have detached
                                // while the image was loading.
                                Context context = getContext();
                                if (context != null) {
                                    Navigater.gotoAdDialg(context, adBean);
                                }
                            }
                        });
            }
        }


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);
        // This is a sticky registration, so an EventUpdateAPP posted before the view exists is
        // still delivered. It is paired with the unregister in onDestroy.
        EventBus.getDefault().registerSticky(this);
        view.findViewById(R.id.appBarLayout).setBackgroundColor(Color.parseColor(SkinUtils.getTitleBgColor(getActivity())));
        view.findViewById(R.id.home_banner_bg).setBackgroundColor(Color.parseColor(SkinUtils.getPageBgColor(getActivity())));
        needInquiryTagView.setTextColor(Color.parseColor(SkinUtils.getHomeTextColor(getActivity())));
        needInquiryNumView.setTextColor(Color.parseColor(SkinUtils.getHomeTextColor(getActivity())));
        needInquiryActionView.setTextColor(Color.parseColor(SkinUtils.getHomeTextColor(getActivity())));
        setDrawable(needInquiryActionView);
        needReplyTagView.setTextColor(Color.parseColor(SkinUtils.getHomeTextColor(getActivity())));
        needReplyNumView.setTextColor(Color.parseColor(SkinUtils.getHomeTextColor(getActivity())));
        needReplyActionView.setTextColor(Color.parseColor(SkinUtils.getHomeTextColor(getActivity())));
        setDrawable(needReplyActionView);
        return view;
    }

    private void setDrawable(TextView textView) {
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed}, // 按下状态
                new int[]{ //默认状态
                }
        };
        int colors[] = new int[]{
                Color.parseColor(SkinUtils.getTitleBgColor(getActivity())),
                Color.parseColor(SkinUtils.getTitleBgColor(getActivity()))
        };
        ColorStateList colorList = new ColorStateList(states, colors);
        // setCompoundDrawableTintList exists only from API 23. Older versions tint through a
        // DrawableCompat wrapper instead. Both colour entries are the same, so the pressed look
        // does not differ from the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView.setCompoundDrawableTintList(colorList);
        } else {
            Drawable drawable = textView.getCompoundDrawables()[2];
            Drawable tintListDrawable = tintListDrawable(drawable, colorList);
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, tintListDrawable, null);
        }
    }

    private Drawable tintListDrawable(@NonNull Drawable drawable, ColorStateList colors) {
        final Drawable wrappedDrawable = getCanTintDrawable(drawable);
        DrawableCompat.setTintList(wrappedDrawable, colors);
        return wrappedDrawable;
    }

    @NonNull
    private Drawable getCanTintDrawable(@NonNull Drawable drawable) {
        // A fresh drawable is built from the constant state and then mutated, so the tint does not
        // spread to other drawables that share that state.
        final Drawable.ConstantState state = drawable.getConstantState();
        final Drawable newDrawable = DrawableCompat.wrap(state != null ? state.newDrawable() : drawable);
        return newDrawable.mutate();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        banner.setIndicatorImg(R.drawable.home_banner_indicator);
        ViewGroup.LayoutParams baseLp = banner.getLayoutParams();
        // The measured height is applied only when the banner sits in a ConstraintLayout.
        if (baseLp instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams clp = (ConstraintLayout.LayoutParams) baseLp;
            clp.height = (int) Banner.measureBannerHeight(getContext());
            banner.setLayoutParams(clp);
        }
        Banner.measureBannerHeight(getContext());
        // Cached audit and doctor info for the current pin fill the header before the network
        // results arrive in onVisiable.
        doctorAuditInfo = DoctorInfoManager.getInstance().getDoctorAudit(getContext(), ClientUtils.getWJLoginHelper().getPin());
        DocInfoEntity docInfoEntity = DoctorInfoManager.getInstance().getDoctorInfo(getContext(), ClientUtils.getWJLoginHelper().getPin());
        updateDoctorName(docInfoEntity);
        initBanner();
        checkPolicyTips();
    }

    private void checkPolicyTips() {
        localCache = new JDLocalCache(getActivity(), "policy_tips_by_pin");
        // The flag is stored per login pin and defaults to false, so each account that has not yet
        // accepted sees the tips once.
        if (localCache.getBoolean(ClientUtils.getWJLoginHelper().getPin(), false)) return;
        showPolicyTipsDialog();
    }

    private void showPolicyTipsDialog() {
        SpannableStringBuilder ssb = new SpannableStringBuilder("我们依据最新法律法规及监管政策要求，更新了");
        // Each link range is taken from the length before and after its text is appended.
        // SPAN_EXCLUSIVE_EXCLUSIVE stops later appended text from joining the clickable range.
        int start = ssb.length();
        ssb.append("《费用结算服务协议》");
        int end = ssb.length();
        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ((TextView) widget).setHighlightColor(0);
                Navigater.gotoWebViewActivity(getActivity(), "https://m.agreement-portal.example/userAgreement?agreementId=FWXY202000004", "费用结算服务协议", false);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#1F88F8"));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };
        ssb.setSpan(agreementSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append("和");
        start = ssb.length();
        ssb.append("《用户授权委托书》");
        end = ssb.length();
        ClickableSpan authorizationSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ((TextView) widget).setHighlightColor(0);
                Navigater.gotoWebViewActivity(getActivity(), "https://m.agreement-portal.example/userAgreement?agreementId=FWXY202000005", "用户授权委托书", false);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#1F88F8"));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };
        ssb.setSpan(authorizationSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append("，特此向您推送本提示。请您仔细阅读相关内容，点击我知道了即代表您已阅读并同意相关协议和委托书。");
        // The dialog cannot be cancelled, so the button is the only way out. Pressing it stores
        // acceptance under the current login pin, and checkPolicyTips then skips the dialog for
        // that pin.
        new JDAlertDialog.Builder(getActivity())
            .setTitle("温馨提示")
            .setMessage(ssb)
            .setCancelable(false)
            .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (localCache != null) {
                        localCache.putBoolean(ClientUtils.getWJLoginHelper().getPin(), true);
                    }
                }
            }).create().show();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initBanner();
        requestFloatAd();
        requestDialogAd();
        checkAndUpdate();
    }

    @Override
    public void onStop() {
        super.onStop();
        mBaseHelper.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // mBaseHelper is destroyed and cleared here. onStop does not check it for null, so onStop
        // must not run after onDestroy.
        if (null != mBaseHelper) {
            mBaseHelper.destroy();
            mBaseHelper = null;
        }
    }

    private void updateDoctorName(DocInfoEntity docInfoEntity) {
        if (docInfoEntity != null) {
            if (!TextUtils.isEmpty(docInfoEntity.name)) {
                String s;
                s = TextUtils.isEmpty(docInfoEntity.titleName) ? "" : docInfoEntity.titleName;
                doctorNameView.setText(getString(R.string.home_doctor_appellation_template, docInfoEntity.name, s));
            } else {
                doctorNameView.setText(R.string.app_home_welcome);
            }
        } else {
            doctorNameView.setText(R.string.app_home_welcome);
        }
    }

    private void updateDoctorAuditInfo(HomeDoctorAuditInfo auditInfo) {
        doctorAuditInfo = auditInfo;
        showDocDialog(auditInfo);
    }

    private void updateHomeDiagNum(HomeDiagNumEntity diagNumEntity) {
        this.diagNumEntity = diagNumEntity;
        // A null result still clears the stored entity, which stops updateUnreadCount until the
        // next non-null response. The views keep their old numbers.
        if (diagNumEntity != null) {
            todayDiagNumView.setText(String.valueOf(diagNumEntity.todayDiagNum));
            totalDiagNumView.setText(String.valueOf(diagNumEntity.totalDiagNum));
            needInquiryNumView.setText(String.valueOf(diagNumEntity.unDiagNum));
            updateUnreadCount();
        }
    }

    // 只是更新本地状态，并没有调用setDocState
    private void updateSharePreference(int showDocDialogCurrentState) {
        SharePreferenceUtil
                .getSharePreference(getContext())
                .edit()
                .putInt(KEY_STATE_QUALIFY_DONE_DIALOG, showDocDialogCurrentState)
                .apply();
    }

    private void showDocDialog(HomeDoctorAuditInfo doctorAuditInfo) {
        int showDocDialogCurrentState = -1;
        // DONE_NOT_NOT, DONE_ING_NOT and DONE_DONE_NOT all store DONE_NOT_NOT.index, so moving
        // between those three counts as the same state for the once-only checks below.
        switch (DocStateHelper.convertState(DocStateHelper.getState())) {
            case DONE_NOT_NOT:
            case DONE_ING_NOT:
            case DONE_DONE_NOT:
                buildPopDialog(getString(R.string.app_congratulate_pass), "您可立即开通问诊服务", "取消", "去开通", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigater.gotoMedicalService(getActivity());
                        certifySuccessPopDialog.dismiss();
                    }
                });
                showDocDialogCurrentState = DocState.DONE_NOT_NOT.index;
                break;
            case DONE_NOT_DONE:
                buildPopDialog(getString(R.string.app_congratulate_pass), "立即进行在线执医认证，获得开方权限", "取消", "去认证", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigater.gotoOnlineCert(getActivity());
                        certifySuccessPopDialog.dismiss();
                    }
                });
                showDocDialogCurrentState = DocState.DONE_NOT_DONE.index;
                break;
            case DONE_ING_DONE:
                buildPopDialog(getString(R.string.app_congratulate_pass), "", "", "知道了", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        certifySuccessPopDialog.dismiss();
                    }
                });
                showDocDialogCurrentState = DocState.DONE_ING_DONE.index;
                break;
            case DONE_DONE_DONE:
                buildPopDialog(getString(R.string.app_congratulate_pass_both), "您可以开始提供服务了", "", "知道了", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        certifySuccessPopDialog.dismiss();
                    }
                });
                showDocDialogCurrentState = DocState.DONE_DONE_DONE.index;
                break;
            case DONE_FAILED_NOT: {
                buildPopDialog(getString(R.string.app_online_reject), "请修改您的材料重新进行认证", "取消", "去认证", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigater.gotoOnlineCert(getActivity());
                        certifySuccessPopDialog.dismiss();
                    }
                });
                showDocDialogCurrentState = DocState.DONE_FAILED_NOT.index;
            }
            break;
            default:
                if (certifySuccessPopDialog != null) {
                    certifySuccessPopDialog.dismiss();
                }
                break;
        }
        // Both keys are read before KEY_STATE_QUALIFY_DONE_DIALOG_2 is overwritten below, so the
        // comparison is always against the previous call. Moving the write above the reads would
        // make the state-change check never fire.
        int lastShowDocDialogState = SharePreferenceUtil
                .getSharePreference(getContext())
                .getInt(KEY_STATE_QUALIFY_DONE_DIALOG, -1);
        int lastShowDocDialogState2 = SharePreferenceUtil
                .getSharePreference(getContext())
                .getInt(KEY_STATE_QUALIFY_DONE_DIALOG_2, -1);
        // KEY_STATE_QUALIFY_DONE_DIALOG_2 records the state from every call, including -1 from the
        // default branch. For example, states FAILED, FAILED, other, FAILED show the reject
        // dialog, skip it, show nothing, then show it again.
        SharePreferenceUtil.getSharePreference(getContext())
                .edit()
                .putInt(KEY_STATE_QUALIFY_DONE_DIALOG_2, showDocDialogCurrentState)
                .apply();
        // The reject dialog shows only when DONE_FAILED_NOT is newly entered. The approval dialogs
        // show only while KEY_STATE_QUALIFY_DONE_DIALOG is still -1. Once one approval state is
        // stored, no approval dialog appears again for these preferences.
        if (showDocDialogCurrentState != lastShowDocDialogState2
                && showDocDialogCurrentState == DocState.DONE_FAILED_NOT.index) {
            if (certifySuccessPopDialog != null) {
                certifySuccessPopDialog.show();
            }
        } else if (lastShowDocDialogState == -1
                && (showDocDialogCurrentState == DocState.DONE_NOT_NOT.index
                || showDocDialogCurrentState == DocState.DONE_NOT_DONE.index
                || showDocDialogCurrentState == DocState.DONE_ING_DONE.index
                || showDocDialogCurrentState == DocState.DONE_DONE_DONE.index)) {
            if (certifySuccessPopDialog != null) {
                certifySuccessPopDialog.show();
            }
            updateSharePreference(showDocDialogCurrentState);
        }
    }

    private void buildPopDialog(String title, String content,
                                String cancelAciton, String goAction,
                                View.OnClickListener cancelClickListener,
                                View.OnClickListener goClickListener) {
        // A dialog that is already showing is kept, and the new title, content and listeners are
        // dropped. The later show() call then reuses whatever instance certifySuccessPopDialog
        // holds.
        if (certifySuccessPopDialog == null || !certifySuccessPopDialog.isShowing()) {
            if (cancelClickListener == null) {
                // The default cancel action only dismisses the dialog. It reads the field when
                // clicked, so it closes whichever instance is current at that time.
                cancelClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        certifySuccessPopDialog.dismiss();
                    }
                };
            }
            certifySuccessPopDialog = MdDialogUtils.getCustomPnDialog(getActivity(), title, content, cancelAciton, goAction, cancelClickListener, goClickListener);
            certifySuccessPopDialog.setCancelable(true);
        }
    }

    private void initBanner() {
        Subscription subscription = peopleRepository.getBannerList()
                .subscribe(new DefaultErrorHandlerSubscriber<BannerListEntity>() {

                    @Override
                    public void onErrorCompleted() {

                    }

                    @Override
                    public void onNext(BannerListEntity bannerListEntity) {
                        // A missing or empty list hides the banner instead of leaving an empty
                        // slot.
                        if (bannerListEntity != null
                                && bannerListEntity.middleBannerVOs != null
                                && bannerListEntity.middleBannerVOs.size() > 0) {
                            final List<Banner.BannerModel> bms = new ArrayList<>();
                            for (int i = 0; i < bannerListEntity.middleBannerVOs.size(); i++) {
                                Banner.BannerModel model = new Banner.BannerModel();
                                model.setUrl(bannerListEntity.middleBannerVOs.get(i).targetUrl);
                                model.setImgUrl(bannerListEntity.middleBannerVOs.get(i).imageUrl);
                                model.setCanShared(true);
                                WxSharedData sharedData = new WxSharedData(
                                        bannerListEntity.middleBannerVOs.get(i).targetUrl,
                                        bannerListEntity.middleBannerVOs.get(i).title,
                                        bannerListEntity.middleBannerVOs.get(i).description,
                                        bannerListEntity.middleBannerVOs.get(i).shareImgUrl);
                                model.setSharedData(sharedData);
                                bms.add(model);
                            }
                            banner.initData(bms);
                            banner.setOnItemClickListener(new Banner.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    // Rapid repeat taps are ignored. A banner opens only when it
                                    // has both a URL and share data.
                                    if (!KeyBoardUtils.isFastDoubleClick()) {
                                        Banner.BannerModel bannerModel = bms.get(position);
                                        if (bannerModel != null
                                                && !TextUtils.isEmpty(bannerModel.getUrl())) {
                                            WxSharedData sharedData = bannerModel.getSharedData();
                                            if (sharedData != null) {
                                                Navigater.gotoWebViewActivity(
                                                        getActivity(), bannerModel.getUrl(),
                                                        "", false, true, sharedData);
                                            }
                                        }
                                    }
                                }
                            });
                        } else {
                            banner.setVisibility(View.GONE);
                        }
                    }
                });
        managerSubscription(subscription);
    }

    private void initDocState() {
        docStateView.updateViewFromLocal(false);
    }

    @Override
    protected CenterTitleToolbar getToolbar() {
        return null;
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.app_main_tab_home;
    }

    @Override
    protected void onVisiable() {
        // zip emits only after all three requests succeed. If any one of them fails, none of the
        // data is rendered and only onErrorHandled runs.
        Subscription subscription = Observable.zip(docRepository.queryDoctorInfo(),
                certifyRepository.getHomeDoctorAuditInfo(),
                docRepository.getAuditUnpass(),
                new Func3<DocInfoEntity, HomeDoctorAuditInfo, List<QualificationDTOEntity>, ComposedDocInfo>() {
                    @Override
                    public ComposedDocInfo call(DocInfoEntity docInfoEntity,
                                                HomeDoctorAuditInfo homeDoctorAuditInfo,
                                                List<QualificationDTOEntity> qualificationDTOEntities) {
                        ComposedDocInfo composedDocInfo = new ComposedDocInfo();
                        composedDocInfo.docInfoEntity = docInfoEntity;
                        composedDocInfo.homeDoctorAuditInfo = homeDoctorAuditInfo;
                        composedDocInfo.qualificationDTOEntityList = qualificationDTOEntities;
                        return composedDocInfo;
                    }
                }).subscribe(new DefaultErrorHandlerSubscriber<ComposedDocInfo>() {
            @Override
            public void onNext(ComposedDocInfo composedDocInfo) {
                // The audit state is stored and rendered before the doctor info, and the signature
                // check reads the same combined result afterwards.
                renderCertificationData(composedDocInfo.homeDoctorAuditInfo);
                DoctorInfoManager.getInstance().setDoctorAudit(getActivity(),
                        ClientUtils.getWJLoginHelper().getPin(),
                        composedDocInfo.homeDoctorAuditInfo);
                renderDoctorInfoData(composedDocInfo.docInfoEntity);
                handleDocInfo(composedDocInfo.qualificationDTOEntityList);
                renderSignatureDialog(composedDocInfo);
            }

            @Override
            public void onErrorCompleted() {

            }

            @Override
            public void onErrorHandled(String errorCode) {
                super.onErrorHandled(errorCode);
                // Only the three listed codes get special handling. Any other code is left to the
                // default handling in super.
                switch (ErrrorCodeHelper.convertCodeEnum(errorCode)) {
                    case NOT_BOUND_WITH_VALID_CELL_PHONE_NUMBER:
                        showNotHavePhoneDialog();
                        break;
                    case UNSUPPORT_OPERATION:
                        DocStateHelper.updateState(DocState.NOT_NOT_NOT.index);
                        initDocState();
                        break;
                    case LOGIN_INFORMATION_EXPIRED:
                        ToastUtils.show(getActivity(), "登录信息过期，请重新登录");
                        Navigater.gotoLoginWithClearStack(getActivity());
                        break;
                }
            }
        });
        managerSubscription(subscription);
    }

    private void renderCertificationData(HomeDoctorAuditInfo doctorAuditInfo) {
        // A null audit result resets the state to NOT_NOT_NOT. initDocState runs after updateState
        // because the view reads the state back from local storage.
        if (doctorAuditInfo == null) {
            DocStateHelper.updateState(DocState.NOT_NOT_NOT.index);
        } else {
            DocStateHelper.updateState(DocStateHelper.convertState(doctorAuditInfo).index);
            updateDoctorAuditInfo(doctorAuditInfo);
        }
        initDocState();
    }

    private void renderDoctorInfoData(DocInfoEntity docInfoEntity) {
        if (docInfoEntity != null) {
            if (!TextUtils.isEmpty(docInfoEntity.practiceTime)) {
                // Only the text before the first space is kept, so a value like "A B" becomes "A".
                // It is trimmed before being cached globally and per pin.
                docInfoEntity.practiceTime = docInfoEntity.practiceTime.split(" ")[0];
            }
            Contants.docInfo = docInfoEntity;
            DoctorInfoManager.getInstance().setDoctorInfo(getContext(), ClientUtils.getWJLoginHelper().getPin(), docInfoEntity);
        }
        updateDoctorName(docInfoEntity);
    }

    private void renderSignatureDialog(final ComposedDocInfo composedDocInfo) {
        // The prompt starts as needed when the stored signature is empty. Any entry with
        // modifiedItem 7 then replaces that value outright, and the last such entry wins. For
        // example, an empty signature plus entries [7/auditStatus 1] gives false.
        if (composedDocInfo.docInfoEntity == null || composedDocInfo.homeDoctorAuditInfo == null) {
            return;
        }
        boolean signatureRequesting = false;
        if (TextUtils.isEmpty(composedDocInfo.docInfoEntity.handWrittenSignature)) {
            signatureRequesting = true;
        }
        // 只有手写签名条目会改变结果，以最后一条为准
        if (composedDocInfo.qualificationDTOEntityList != null) {
            for (QualificationDTOEntity entity : composedDocInfo.qualificationDTOEntityList) {
                if (7 == entity.modifiedItem) {
                    signatureRequesting = 2 == entity.auditStatus;
                }
            }
        }
        // The dialog needs three things: the process-wide static flag not yet set, rxAuth equal to
        // 1, and the result above. It therefore pops at most once per process unless the cancel
        // path resets the flag.
        signatureRequesting = !MainActivity.signatureRequestingDialogHasPoppedOnce
                && 1 == composedDocInfo.homeDoctorAuditInfo.rxAuth
                && signatureRequesting;
        if (signatureRequesting) {
            MainActivity.signatureRequestingDialogHasPoppedOnce = true;
            new JDAlertDialog.Builder(getActivity())
                    .setMessage("根据互联网诊疗相关规定" +
                            "，医师开通在线执业业务，需在互联网医院设置" +
                            "电子签名，以便您正常行驶处方权，请确认并继续。")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // When isForcedHandWrittenSignature is 1, cancelling clears the
                            // once-only flag and closes the activity. The prompt then appears
                            // again on the next visit.
                            if (1 == composedDocInfo.docInfoEntity.isForcedHandWrittenSignature) {
                                MainActivity.signatureRequestingDialogHasPoppedOnce = false;
                                getActivity().finish();
                            }
                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    WebDesc webDesc = new WebDesc("https://m.health-portal.example/signature?showPop=0", null, true);
                    webDesc.setFixedTitle(true);
                    // Request code 9 identifies this result in the hosting activity's
                    // onActivityResult.
                    Navigater.gotoWebViewActivityForResult(getActivity(), webDesc, 9);
                }
            }).create().show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 请求最新的状态
        scheduleRefreshHomeInfo();
        refreshUnreadMsgNumber();
    }

    private void refreshUnreadMsgNumber() {
        Subscription subscription = messageRepository.getTotalUnreadNum().subscribe(new DefaultErrorHandlerSubscriber<Integer>() {
            @Override
            public void onNext(Integer integer) {
                // A null or zero count hides the badge. Anything above 99 is capped as "99+".
                if (integer != null && integer > 0) {
                    unreadMsgNum.setVisibility(View.VISIBLE);
                    if (integer > 99) {
                        unreadMsgNum.setText("99+");
                    } else {
                        unreadMsgNum.setText(String.valueOf(integer));
                    }
                } else {
                    unreadMsgNum.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorCompleted() {

            }
        });
        managerSubscription(subscription);
    }

    @Override
    public void onPause() {
        super.onPause();
        clearScheduleRefreshTask();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.e("Tod", String.format(Locale.CHINA, "-----***  on Hidden Changed : Value is %s ***--------", hidden ? "hidden" : "Visiable"));
        if (hidden) {
            clearScheduleRefreshTask();
        } else {
            scheduleRefreshHomeInfo();
        }
    }

    private void scheduleRefreshHomeInfo() {
        mRefreshHomeInfoTask.run();
    }

    private void clearScheduleRefreshTask() {
        // The subscription is dropped before the callbacks are removed. An unsubscribed request
        // can no longer reach onCompleted or onErrorCompleted, so it cannot post a new run after
        // the removal.
        if (mHomeInfoSubscription != null) {
            mHomeInfoSubscription.unsubscribe();
            mHomeInfoSubscription = null;
        }
        mRefreshTaskHandler.removeCallbacks(mRefreshHomeInfoTask);
    }

    private Runnable mRefreshHomeInfoTask = new Runnable() {
        @Override
        public void run() {
            // A non-null subscription means a request is in flight. The run is refused so that
            // onResume and onHiddenChanged cannot start overlapping requests.
            if (null != mHomeInfoSubscription) {
                Logger.e("Tod", "重复启动任务，拒绝执行");
            } else {
                mHomeInfoSubscription = certifyRepository.getHomeDiagNumEntity()
                        .subscribe(new DefaultErrorHandlerSubscriber<HomeDiagNumEntity>() {
                            @Override
                            public void onErrorCompleted() {
                                // The field is cleared before reposting. If it were still set, the
                                // next run would be rejected and polling would stop. The error
                                // path reschedules too, so one failed request does not end
                                // polling.
                                mHomeInfoSubscription = null;
                                mRefreshTaskHandler.postDelayed(mRefreshHomeInfoTask, HOME_REFRESH_TIME_INTERVAL);
                            }

                            @Override
                            public void onNext(HomeDiagNumEntity homeDiagNumEntity) {
                                updateHomeDiagNum(homeDiagNumEntity);
                            }

                            @Override
                            public void onErrorHandled(String errorCode) {
                                // The raw codes are matched as strings; any code not listed here
                                // causes no action.
                                switch (errorCode) {
                                    case "99998":
                                        if (haveNotPhonePopDialog == null) {
                                            haveNotPhonePopDialog = MdDialogUtils
                                                    .getCustomPnDialog(getActivity(),
                                                            "", "您还没有绑定手机号，请前往京东商城进行绑定", "", "返回登录",
                                                            null, new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    logout();
                                                                    haveNotPhonePopDialog.dismiss();
                                                                }
                                                            });
                                            haveNotPhonePopDialog.setCancelable(false);
                                        }
                                        haveNotPhonePopDialog.show();
                                        break;
                                    case "0011":
                                        DocStateHelper.updateState(DocState.NOT_NOT_NOT.index);
                                        initDocState();
                                        break;
                                    case "3":
                                        ToastUtils.show(getActivity(), "登录信息过期，请重新登录");
                                        Navigater.gotoLoginWithClearStack(getActivity());
                                        break;
                                }
                            }

                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                                // Each request is scheduled HOME_REFRESH_TIME_INTERVAL after the
                                // previous one finishes, not at a fixed rate. A slow response
                                // therefore stretches the gap beyond 5000 ms.
                                mHomeInfoSubscription = null;
                                mRefreshTaskHandler.postDelayed(mRefreshHomeInfoTask, HOME_REFRESH_TIME_INTERVAL);
                            }
                        });
                managerSubscription(mHomeInfoSubscription);
            }
        }
    };

    private void showNotHavePhoneDialog() {
        if (haveNotPhonePopDialog == null) {
            haveNotPhonePopDialog = MdDialogUtils
                    .getCustomPnDialog(getActivity(),
                            "", "您还没有绑定手机号，请前往京东商城进行绑定", "", "返回登录",
                            null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    logout();
                                    haveNotPhonePopDialog.dismiss();
                                }
                            });
            haveNotPhonePopDialog.setCancelable(false);
        }
        haveNotPhonePopDialog.show();
    }

    private void handleDocInfo(List<QualificationDTOEntity> qualificationDTOEntities) {
        if (qualificationDTOEntities == null || qualificationDTOEntities.size() == 0) return;
        StringBuilder sb = new StringBuilder();
        for (QualificationDTOEntity e : qualificationDTOEntities) {
            // Rejection reasons are collected one per line from entries whose auditStatus is 2,
            // skipping modifiedItem 7. A null or empty list, or no matching entries, shows no
            // dialog.
            if (e.modifiedItem != 7) {
                if (e.auditStatus == 2) {
                    sb.append(e.rejectReason).append("\n");
                }
            }
        }
        if (TextUtils.isEmpty(sb.toString())) return;
        docInfoTipsDialog = MdDialogUtils
                .getCustomPnDialog(getActivity(),
                        "个人信息审核未通过", sb.toString() + " 请再次进入个人信息页进行修改",
                        "不再提醒", "前往修改", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                docInfoTipsDialog.dismiss();
                                ignore();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Navigater.gotoMineDocInfoActivity(getActivity());
                                docInfoTipsDialog.dismiss();
                            }
                        });
        docInfoTipsDialog.show();
    }

    private void ignore() {
        docRepository.ignore().subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean aBoolean) {

            }

            @Override
            public void onErrorCompleted() {

            }
        });
    }

    private void logout() {
        ClientUtils.getWJLoginHelper().exitLogin();
        // On older versions CookieSyncManager must exist before CookieManager is used.
        // removeAllCookies is available from API 21, and removeAllCookie is used below that.
        CookieSyncManager.createInstance(getActivity());
        CookieManager cookieManager = CookieManager.getInstance();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(null);
        } else {
            cookieManager.removeAllCookie();
        }
        // The whole task is finished before the login screen starts, so back navigation cannot
        // return to signed-in pages.
        getActivity().finishAffinity();
        Intent intent = new Intent(getActivity(), AccountActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    protected boolean isNeedTrackWithHidden() {
        return true;
    }

    @OnClick({R.id.home_msg_center, R.id.home_msg_center_action})
    public void onMsgCenterClick() {
        Navigater.navigateToMsgListActivity(getActivity(), 0, "系统通知");
    }

    @OnClick({R.id.my_income})
    public void onMyIncome() {
        // Doctors with a partner code get a message dialog instead of the income page.
        if (Contants.docInfo != null && !TextUtils.isEmpty(Contants.docInfo.partnerCode)) {
            new JDAlertDialog.Builder(getActivity())
                    .setMessage("收入及银行相关信息，请联系所属协会咨询。")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    }).create().show();

        } else {
            Navigater.gotoMyIncomeActivity(getActivity());
        }
    }

    @OnClick({R.id.my_prescription})
    public void onPrescription() {
        Navigater.previewPrescriptionForResult(getActivity(),null, 2,"medicationManage");
    }

    @OnClick({R.id.my_qrcode})
    public void onMyQRCode() {
        Navigater.gotoMyQrcodeActivity(getActivity());
    }

    @OnClick({R.id.price_term})
    public void onPriceClick() {
        Navigater.gotoMedicalService(getActivity());
    }

    @OnClick({R.id.home_doc_need_inquiry_tv})
    public void gotoNeedInquiry() {
        // 根据状态分别进行处理
        int stateIndex = DocStateHelper.getState();
        // This relies on every DONE_* state having an index between DONE_NOT_NOT and
        // DONE_FAILED_FAILED. Reordering DocState would change which states can open the inquiry
        // list.
        if (stateIndex >= DocState.DONE_NOT_NOT.index
                && stateIndex <= DocState.DONE_FAILED_FAILED.index) {
            Navigater.gotoInquireItemTab(getActivity(), 0);
        } else {
            DocStateHelper.showDialogByState(getActivity(), stateIndex);
        }
    }

    @OnClick(R.id.home_doc_need_reply_tv)
    public void gotoNeedReply() {
        // 根据状态分别进行处理
        int stateIndex = DocStateHelper.getState();
        if (stateIndex >= DocState.DONE_NOT_NOT.index
                && stateIndex <= DocState.DONE_FAILED_FAILED.index) {
            // Tab 1 is the reply list; tab 0 above is the inquiry list.
            Navigater.gotoInquireItemTab(getActivity(), 1);
        } else {
            DocStateHelper.showDialogByState(getActivity(), stateIndex);
        }
    }

    public void gotoAssist() {
        Navigater.gotoDongdong(getActivity());
    }

    @Override
    public void onRequestDialogCancel() {

    }

    @Override
    public void onLocalLightweightNotify(Intent intent) {
        // Only the "update_inquiring_count" notification refreshes the counts.
        if (intent.getStringExtra("key").equals("update_inquiring_count")) {
            updateUnreadCount();
        }
    }

    @Override
    public void onServiceReceivedPacket(BaseMessage packet) {

    }

    @Override
    public void onServiceSentPacket(BaseMessage packet) {

    }

    @Override
    public void onServiceCommand(int what, Object object1, Object object2) {
        // Both command codes trigger the same refresh of the unread counts.
        if (0x48c == what) {
            updateUnreadCount();
        } else if (0x48d == what) {
            updateUnreadCount();
        }
    }

    private void updateUnreadCount() {
        // Nothing is counted until the first diagnosis numbers arrive, so the combined badge never
        // goes out with unDiagNum missing.
        if (diagNumEntity != null) {
            JDExecutorManager.executeTask(new Runnable() {
                @Override
                public void run() {
                    // This counts conversations that have unread messages, not the total number of
                    // messages. For example, unread counts 2, 0 and 5 give 2, and with unDiagNum 4
                    // the badge total is 6.
                    int unReadMsgCount = 0;
                    if (InquiryDataManager.inquiringList != null) {
                        for (InquireBean inquireBean : InquiryDataManager.inquiringList) {
                            if (inquireBean.getUnreadNum() > 0) {
                                ++unReadMsgCount;
                            }
                        }
                    }
                    // The list is counted on a background executor. The activity is checked
                    // because the fragment may have been detached before the loop finished, and
                    // the views are updated back on the UI thread.
                    Activity activity = getActivity();
                    if (activity != null) {
                        final int finalUnReadMsgCount = unReadMsgCount;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                needReplyNumView.setText(String.valueOf(finalUnReadMsgCount));
                                long diagNum = diagNumEntity != null ? diagNumEntity.unDiagNum : 0;
                                if (getActivity() instanceof MainActivity) {
                                    ((MainActivity) getActivity()).updateUnRead(finalUnReadMsgCount + diagNum);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    private void updateUnReadIconInMainActivity(int inquiringCount) {
        long diagNum = diagNumEntity != null ? diagNumEntity.unDiagNum : 0;
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).updateUnRead(inquiringCount + diagNum);
        }
    }

    @Override
    public void checkAndUpdate() {
        CheckVersionImp.checkAndUpdate(getActivity(), commonRepository, false);
    }

    @Override
    public void updateAPPByServer() {
        CheckVersionImp.updateAPPBySeerver(getActivity(), commonRepository, false);
    }

    @Override
    public void onEvent(EventUpdateAPP event) {
        CheckVersionImp.showCallbacks(getActivity(), getActivity(), event.getUrl(), event.getServerVersionName());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CheckVersionImp.handleSDcardPermissionResult(getActivity(), commonRepository, false, requestCode, grantResults);
    }

    /**
     * This holds the three zipped responses so they can be handled together in a single onNext.
     */
    class ComposedDocInfo {
        public DocInfoEntity docInfoEntity;
        public HomeDoctorAuditInfo homeDoctorAuditInfo;
        public List<QualificationDTOEntity> qualificationDTOEntityList;
    }

    /**
     * 悬浮广告的key
     */
    @Override
    public String getAdKey() {
        return "AD_KEY_FLOAT";
    }

    /**
     * 请求广告
     */
    @Override
    public void requestAd(String adKey) {
        Subscription subscription = AdHelper.requestAd(getContext(), commonRepository, adKey, this);
        managerSubscription(subscription);
    }

    /**
     * 服务器返回广告，展示给用户
     */
    @Override
    public void showAd(AdBean adBean) {
        if (!AdHelper.isShowAd(adBean)) {
            return;
        }
        // The bean is kept so that later close and click actions refer to the ad that was actually
        // shown.
        this.floatAdBean = adBean;
        floatAdView.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(adIv, adBean.getImg());
    }

    /**
     * 关闭了广告
     */
    @Override
    @OnClick(R.id.close_iv)
    public void closeAd() {
        floatAdView.setVisibility(View.GONE);
        AdHelper.updateFloatAdDraft(floatAdBean);
    }

    /**
     * 跳过了广告
     */
    @Override
    public void skipAd() {

    }

    /**
     * 用户跳转到广告详情页
     */
    @Override
    @OnClick(R.id.ad_iv)
    public void toAdDetail() {
        // The detail page opens only when an ad has been stored and is not empty.
        if (!AdHelper.isAdEmpty(floatAdBean)) {
            Navigater.gotoAdDetail(getActivity(), floatAdBean);
        }
    }
}
