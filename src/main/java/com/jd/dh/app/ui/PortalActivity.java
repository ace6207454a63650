/*
 * Splash screen that shows an optional start-up ad and then routes the user. onCreate injects the
 * repository, requests an ad unless this is the first launch, and posts a 2-second runnable. If an
 * ad is showing by then, the 5-second countdown, the skip button or an ad tap decides instead.
 * Routing goes through toMainActivity: until the privacy dialog is accepted it shows that dialog.
 * After that, checkUser sends a first launch to the user guide and later launches to login or the
 * main tab, depending on the user check. Tapping the ad opens its detail page with the matching
 * destination.
 */
package com.jd.dh.app.ui;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.MainActivity;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.account.AccountActivity;
import com.jd.dh.app.api.Bean.AdBean;
import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.ad.AdHelper;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.login.wjlogin.ClientUtils;
import com.jd.dh.app.utils.ActivityHistoryManager;
import com.jd.dh.app.utils.SharePreferenceUtil;
import com.jd.dh.app.utils.SpanHelper;
import com.jd.rm.R;

import javax.inject.Inject;

import jd.cdyjy.inquire.util.ImageLoader;
import jd.cdyjy.inquire.util.PermissionUtils;

import rx.Subscription;

/**
 * 闪屏页
 */
public class PortalActivity extends BaseFullScreenActivity implements AdHelper.AdInterface {
    private Handler mHandler;
    private static final long DELAY_MILLIS = 2000;
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // While an ad is on screen, the countdown or skip button routes instead, so this does
            // nothing.
            if (!isAdShowing) {
                toMainActivity();
            }
        }
    };

    //CountDownTimer.Start方法会马上执行onTick方法
    private static final long MILLIS_IN_FUTURE = 5 * 1000;  //总计时
    private static final long COUNTDOWN_INTERVAL = 1000;  //计时周期
    private CountDownTimer countDownTimer = new CountDownTimer(MILLIS_IN_FUTURE, COUNTDOWN_INTERVAL) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division shows whole seconds, and 0 is skipped so the label never reads
            // zero; for example, 4300 ms left shows 4.
            if (millisUntilFinished / 1000 > 0) {
                skipTv.setText(getString(R.string.app_deadline_skip_template, millisUntilFinished / 1000));
            }
        }

        @Override
        public void onFinish() {
            // Hides the label and routes on as a skip; isAdShowing is true here, so the timer is
            // cancelled and dropped.
            skipTv.setVisibility(View.GONE);
            skipAd();
        }
    };
    private boolean isAdShowing;
    @Inject
    CommonRepository commonRepository;
    @BindView(R.id.ad_iv)
    ImageView adIv;
    @BindView(R.id.skip_tv)
    TextView skipTv;
    private AdBean mAdBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DoctorHelperApplication.getApplicationComponent().newControllerComponent(new ControllerModule()).inject(this);
        setContentView(R.layout.activity_portal);
        ButterKnife.bind(this);
        requestStartAd();
        delayFinish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onFinish, and removing the runnable stops the delayed start, from
        // routing after the activity is gone.
        cancelAdCountDownTimer();
        mHandler.removeCallbacks(mRunnable);
    }

    private void checkUser() {
        // A missing "isfirst" key counts as a first launch; the flag is cleared when the guide or
        // the ad detail flow is entered.
        boolean isfirst = SharePreferenceUtil.getSharePreference(this).getBoolean("isfirst", true);
        if (isfirst) {
            Navigater.toUserGuideActivity(this);
            SharePreferenceUtil.getSharePreference(this).edit().putBoolean("isfirst", false).apply();
            finish();
        } else {
            ClientUtils.checkUser(new ClientUtils.ICheckUserCallback() {
                @Override
                public void onFail(String msg) {
                    Navigater.gotoLogin(PortalActivity.this);
                    finish();
                }

                @Override
                public void onSuccess() {
                    Navigater.gotoMainTab(PortalActivity.this, 0);
                    // Passing 0 for both animations removes the transition from splash to main
                    // tab.
                    PortalActivity.this.overridePendingTransition(0, 0);
                    finish();
                }
            });
        }
    }

    private void delayFinish() {
        // Created on onCreate's thread, so the runnable runs on the main thread.
        if (mHandler == null) mHandler = new Handler();
        mHandler.postDelayed(mRunnable, DELAY_MILLIS);
    }

    /**
     * 跳转到主页
     */
    private void toMainActivity() {
        // "is_first_install" stays true until the privacy dialog's accept button clears it, so the
        // dialog appears on every start until it is accepted.
        if (!SharePreferenceUtil.getSharePreference(this).getBoolean("is_first_install", true)) {
            checkUser();
        } else {
            showPrivacyDialog();
        }
    }

    /**
     * 请求权限
     */
    private void requestPermission() {
        PermissionUtils.requestPermissionsWithoutAlert(this, new PermissionUtils.RequestPermissionsCallback() {
            @Override
            public void onAllPermissionsGranted() {
                checkUser();
            }

            @Override
            public void onSomePermissionDenied() {
                checkUser();
            }
        }, Manifest.permission.READ_PHONE_STATE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        skipAd();
    }

    private void requestStartAd() {
        // No ad is requested on the very first launch; that start goes on to the user guide.
        boolean isfirst = SharePreferenceUtil.getSharePreference(this).getBoolean("isfirst", true);
        if (!isfirst) {
            requestAd(getAdKey());
        }
    }

    @Override
    public String getAdKey() {
        return "AD_KEY_START";
    }

    @Override
    public void requestAd(String adKey) {
        // This activity is passed as the AdInterface callback, and the subscription is handed to
        // managerSubscription.
        Subscription subscription = AdHelper.requestAd(this, commonRepository, adKey, this);
        managerSubscription(subscription);
    }

    @Override
    public void showAd(AdBean adBean) {
        // Only ads that pass AdHelper.isShowAd take the screen; otherwise isAdShowing stays false
        // and the 2-second runnable routes as usual.
        if (AdHelper.isShowAd(adBean)) {
            mAdBean = adBean;
            isAdShowing = true;
            skipTv.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(adIv, adBean.getImg(), R.drawable.launcher_bg);
            // The first tick fires at start, so the label shows 5 straight away.
            countDownTimer.start();
        }
    }

    @Override
    public void closeAd() {

    }

    @OnClick(R.id.skip_tv)
    @Override
    public void skipAd() {
        // Cancelling also sets the timer to null, so its onFinish cannot route a second time after
        // a manual skip.
        if (isAdShowing) {
            cancelAdCountDownTimer();
        }
        toMainActivity();
    }

    @OnClick(R.id.ad_iv)
    @Override
    public void toAdDetail() {
        // Stops the countdown so it cannot route while the detail page opens. The target passed to
        // gotoAdDetail follows checkUser's rules: the guide on first launch, the account screen on
        // a failed user check, and the main activity on success.
        if (!AdHelper.isAdEmpty(mAdBean)) {
            cancelAdCountDownTimer();
            adIv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean isfirst = SharePreferenceUtil.getSharePreference(getApplication()).getBoolean("isfirst", true);
                    if (isfirst) {
                        Navigater.gotoAdDetail(PortalActivity.this, mAdBean, UserGuideActivity.class);
                        SharePreferenceUtil.getSharePreference(getApplication()).edit().putBoolean("isfirst", false).apply();
                        finish();
                    } else {

                        ClientUtils.checkUser(new ClientUtils.ICheckUserCallback() {
                            @Override
                            public void onFail(String msg) {
                                Navigater.gotoAdDetail(PortalActivity.this, mAdBean, AccountActivity.class);
                                finish();
                            }

                            @Override
                            public void onSuccess() {
                                Navigater.gotoAdDetail(PortalActivity.this, mAdBean, MainActivity.class);
                                finish();
                            }
                        });
                    }
                }
            }, 200L);
        }
    }

    private void cancelAdCountDownTimer() {
        // The null check makes repeated cancels from skip, ad tap and onDestroy harmless.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void showPrivacyDialog() {
        final Dialog dialog = new Dialog(this, R.style.CustomAgreementDialog);
        // Neither outside taps nor the back key dismiss the dialog, so the user must accept or
        // reject.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_privacy_agreement);
        final TextView knowTv = (TextView) dialog.findViewById(R.id.dialog_know_tv);
        final TextView contentTv = (TextView) dialog.findViewById(R.id.dialog_content_tv);
        final TextView tvReject = (TextView) dialog.findViewById(R.id.dialog_reject);
        knowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored once the activity is finishing; the flag is written only if
                // this click dismissed the dialog.
                if (!isFinishing()) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                        SharePreferenceUtil.getSharePreference(PortalActivity.this).edit().putBoolean("is_first_install",
                                false).apply();
                    }
                    checkUser();
                }
            }
        });
        // Needed so the clickable spans built below respond to taps.
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());

        //不同意隐私政策，退出app
        tvReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes every tracked activity, closing the app without accepting.
                ActivityHistoryManager.finishAll();
            }
        });

        SpanHelper spanHelper = new SpanHelper();
        // The text alternates colored runs with clickable links that open the service agreement
        // and the privacy policy screens.
        spanHelper.color("欢迎您使用人民医生！\n在您使用前，请认真阅读我们的", Color.parseColor("#333333"))
                .link("《人民医生服务协议》", Color.parseColor("#2A83E1"), new Runnable() {
            @Override
            public void run() {
                Navigater.gotoLoginAgreement(PortalActivity.this);
            }
        }).color("和", Color.parseColor("#333333"))
                .link("《人民医生隐私政策》", Color.parseColor("#2A83E1"), new Runnable() {
                    @Override
                    public void run() {
                        Navigater.gotoJDPrivacyPolicy(PortalActivity.this);
                    }
                }).color("，以便了解我们收集、使用、共享、存储信息的情况，以及对信息的保护措施。"
                + "\n如您同意，请点击下方按钮以接受我们的服务。", Color.parseColor("#333333"));
        //点击文字时背景色失效
        contentTv.setHighlightColor(ContextCompat.getColor(this, R.color.transparent));
        // end() yields the finished spanned text.
        contentTv.setText(spanHelper.end());

        dialog.show();
    }
}
