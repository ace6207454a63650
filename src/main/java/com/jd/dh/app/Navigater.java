/*
 * Builds Intents for the app's screens and starts them from a Context, Activity or Fragment, often
 * attaching ids or serialized beans as extras. Many entry points first read the doctor's state
 * index from DocStateHelper and open the screen only when that index falls in a range of DocState
 * indices; otherwise they pass the index to DocStateHelper.showDialogByState. Web pages go through
 * a chain of gotoWebViewActivity overloads that fill in defaults and end by handing a WebDesc to
 * WebViewActivity. The GOTO_TARGET extra links gotoWebViewActivityForResult to
 * startNextTargetActivity, which later launches the activity class named there. The class holds
 * only constants and keeps no state between calls.
 */
package com.jd.dh.app;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.jd.dh.app.Bean.InquiryDetailEntity;
import com.jd.dh.app.Bean.Patient;
import com.jd.dh.app.account.AccountActivity;
import com.jd.dh.app.api.Bean.AdBean;
import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.dh.app.api.home.DocState;
import com.jd.dh.app.api.home.DocStateHelper;
import com.jd.dh.app.api.inquiry.QuickReplyGroupDTO;
import com.jd.dh.app.api.prescription.RpEntity;
import com.jd.dh.app.api.prescription.RxDetailEntity;
import com.jd.dh.app.config.Contants;
import com.jd.dh.app.data.DoctorInfoManager;
import com.jd.dh.app.login.ForceLogoutActivity;
import com.jd.dh.app.login.web.WebDesc;
import com.jd.dh.app.login.web.WebViewActivity;
import com.jd.dh.app.login.web.WxSharedData;
import com.jd.dh.app.login.wjlogin.ClientUtils;
import com.jd.dh.app.login.wjlogin.LoginUtil;
import com.jd.dh.app.ui.AdActivity;
import com.jd.dh.app.ui.UserGuideActivity;
import com.jd.dh.app.ui.certify.CertifyAdept;
import com.jd.dh.app.ui.certify.CertifyFailedRepostActivity;
import com.jd.dh.app.ui.certify.CertifyLicense;
import com.jd.dh.app.ui.certify.CertifyOnline;
import com.jd.dh.app.ui.certify.CertifyPostSuccessActivity;
import com.jd.dh.app.ui.certify.CertifyStep1;
import com.jd.dh.app.ui.certify.CertifyStep2;
import com.jd.dh.app.ui.certify.CertifySuccessPopActivity;
import com.jd.dh.app.ui.certify.DepartmentChooseActivity;
import com.jd.dh.app.ui.certify.entity.DepartmentPickBaseConfig;
import com.jd.dh.app.ui.inquiry.activity.ChattingActivity;
import com.jd.dh.app.ui.inquiry.activity.EditCommonUseActivity;
import com.jd.dh.app.ui.inquiry.activity.InquiryDetailActivity;
import com.jd.dh.app.ui.inquiry.activity.ManageReplyGroupsActivity;
import com.jd.dh.app.ui.inquiry.activity.QuickInquiryDetailActivity;
import com.jd.dh.app.ui.inquiry.activity.QuickInquiryListActivity;
import com.jd.dh.app.ui.inquiry.activity.ResponseSpeechActivity;
import com.jd.dh.app.ui.inquiry.activity.WelfareRoleIntroActivity;
import com.jd.dh.app.ui.message_list.MessageListActivity;
import com.jd.dh.app.ui.mine.activity.AboutActivity;
import com.jd.dh.app.ui.mine.activity.AvatarEditActivity;
import com.jd.dh.app.ui.mine.activity.EditDoctorInfoItemActivity;
import com.jd.dh.app.ui.mine.activity.GoodAtEditActivity;
import com.jd.dh.app.ui.mine.activity.MyQrcodeActivity;
import com.jd.dh.app.ui.mine.activity.NewDocInfoActivity;
import com.jd.dh.app.ui.mine.activity.PatientReinquiryActivity;
import com.jd.dh.app.ui.mine.activity.PatientsEvaluationActivity;
import com.jd.dh.app.ui.mine.activity.SetInquriyPriceActivity;
import com.jd.dh.app.ui.mine.activity.SettingsActivity;
import com.jd.dh.app.ui.prescription.activity.PrescriptionEditActivity;
import com.jd.dh.app.ui.prescription.activity.PrescriptionManageActivity;
import com.jd.dh.app.ui.prescription.activity.PrescriptionPouchActivity;
import com.jd.dh.app.ui.prescription.activity.RpDetailActivity;
import com.jd.dh.app.ui.prescription.activity.SearchRpActivity;
import com.jd.dh.app.ui.prescription.activity.SearchRxActivity;
import com.jd.dh.app.utils.Logger;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.rm.R;

import java.util.List;

import javax.annotation.Nonnull;

import jd.cdyjy.inquire.ui.BaseActivityHandleWithReason;
import jd.cdyjy.inquire.ui.PatientInquiryHistoryDetail;
import jd.cdyjy.jimcore.tcp.protocol.down.failure;
import jd.wjlogin_sdk.model.FailResult;
import jd.wjlogin_sdk.model.JumpResult;

/**
 * 跳转
 */

public class Navigater {
    /**
     * Used for debug logs.
     */
    private static final String TAG = Navigater.class.getSimpleName();
    /**
     * Extra key for a fully qualified activity class name. gotoWebViewActivityForResult(Activity,
     * WebDesc, int) writes it when the WebDesc names a target. startNextTargetActivity reads it,
     * removes it and launches that class.
     */
    public static final String GOTO_TARGET = "GOTO_TARGET";

    /**
     * Callback for startNextTargetActivity. It runs only when the launching intent's extras carry
     * no GOTO_TARGET string, so the caller can supply its usual next screen.
     */
    public interface IStartNextTargetActivity {
        void onDefaultStartNextActivity();
    }

    public static void toUserGuideActivity(Context context) {
        Intent intent = new Intent(context, UserGuideActivity.class);
        context.startActivity(intent);
    }

    /**
     * CLEAR_TOP together with SINGLE_TOP makes an existing MainActivity in the task finish the
     * activities above it and receive this intent through onNewIntent, rather than being
     * recreated. The receiver must therefore read "tabId" from the new intent.
     */
    public static void gotoMainTab(Context fromContext, int tabId) {
        Intent intent = new Intent(fromContext, MainActivity.class);
        intent.putExtra("tabId", tabId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        fromContext.startActivity(intent);
    }

    /**
     * Fixes the main tab at 1 and sends the inner position under "KEY_TAB_POS", with the same
     * reuse flags as gotoMainTab.
     */
    public static void gotoInquireItemTab(Context fromContext, int pos) {
        Intent intent = new Intent(fromContext, MainActivity.class);
        intent.putExtra("tabId", 1);
        intent.putExtra("KEY_TAB_POS", pos);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        fromContext.startActivity(intent);
    }

    /**
     * The inner position goes under "tab_pos" here, while the other tab methods use "KEY_TAB_POS",
     * so the receiver has to read both keys. When inquireBean is null, only the tab and position
     * are sent and no chat is requested.
     */
    public static void startChartingFromInquireItemTab(Context fromContext, int pos, InquireBean inquireBean) {
        Intent intent = new Intent(fromContext, MainActivity.class);
        intent.putExtra("tabId", 1);
        intent.putExtra("tab_pos", pos);
        if (inquireBean != null) {
            intent.putExtra("to_charting", true);
            intent.putExtra("inquiry_bean", inquireBean);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        fromContext.startActivity(intent);
    }

    /**
     * Maps the diag status to an inner tab: 1 or 15 give position 0, 2 gives 1, and any other
     * value gives 2. For example, status 2 with service type 1 gives position 1 and also attaches
     * the bean under "KEY_INQUIRE". inquire must be non-null because its getters are called
     * directly. Unlike its siblings, this method starts the activity through
     * LoginUtil.startActivity.
     */
    public static void gotoInquireItemTab(Context fromContext, InquireBean inquire) {
        Intent intent = new Intent(fromContext, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("tabId", 1);
        int tab_pos;
        switch (inquire.getDiagStatus()) {
            case 1:
            case 15:
                tab_pos = 0;
                break;
            case 2:
                tab_pos = 1;
                break;
            default:
                tab_pos = 2;
                break;
        }
        intent.putExtra("KEY_TAB_POS", tab_pos);
        if (inquire.getDiagStatus() == 2 && inquire.getServiceType() == 1) {
            intent.putExtra("KEY_INQUIRE", inquire);
        }
        LoginUtil.startActivity(intent, fromContext);
    }

    /**
     * Only CLEAR_TOP is set, so an existing AccountActivity in the task is brought forward with
     * the activities above it finished.
     */
    public static void gotoLogin(@NonNull Context context) {
        Intent intent = new Intent(context, AccountActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * --->AccountActivity
     *
     * @param context
     */
    public static void gotoLoginWithClearStack(@NonNull Activity context) {
        // finishAffinity runs before the new start, so this activity and the ones below it with
        // the same affinity are closed. Back from the login screen then cannot return to them.
        context.finishAffinity();
        Intent intent = new Intent(context, AccountActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    //----->QuickInquiryListActivity
    public static void gotoQuickInquiryActivity(@NonNull Context context) {
        Intent intent = new Intent(context, QuickInquiryListActivity.class);
        context.startActivity(intent);
    }

    public static void gotoInquiryDetailActivity(@NonNull Context context) {
        Intent intent = new Intent(context, InquiryDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * Checks only a lower bound. Any state index at or above DONE_NOT_NOT.index opens price
     * setting, with no upper limit at DONE_FAILED_FAILED.index as the profile screens use.
     */
    public static void gotoSetInquiryPriceActivity(@NonNull Context context) {
        int stateIndex = DocStateHelper.getState();
        if (stateIndex >= DocState.DONE_NOT_NOT.index) {
            Intent intent = new Intent(context, SetInquriyPriceActivity.class);
            context.startActivity(intent);
        } else {
            DocStateHelper.showDialogByState(context, stateIndex);
        }
    }

    /**
     * The screen opens only for indices from DONE_NOT_NOT.index through DONE_FAILED_FAILED.index
     * inclusive; any other index shows the state dialog. Several methods below repeat this same
     * gate.
     */
    public static void gotoMineDocInfoActivity(@NonNull Context context) {
        int stateIndex = DocStateHelper.getState();
        if (stateIndex >= DocState.DONE_NOT_NOT.index && stateIndex <= DocState.DONE_FAILED_FAILED.index) {
            Intent intent = new Intent(context, NewDocInfoActivity.class);
            context.startActivity(intent);
        } else {
            DocStateHelper.showDialogByState(context, stateIndex);
        }
    }

    //---->GoodAtEditActivity
    public static void gotoMineGoodAtEditActivity(@NonNull Context context) {
        int stateIndex = DocStateHelper.getState();
        if (stateIndex >= DocState.DONE_NOT_NOT.index && stateIndex <= DocState.DONE_FAILED_FAILED.index) {
            Intent intent = new Intent(context, GoodAtEditActivity.class);
            context.startActivity(intent);
        } else {
            DocStateHelper.showDialogByState(context, stateIndex);
        }
    }

    //---->AvatarEditActivity
    public static void gotoMineAvatarEditActivity(@NonNull Context context) {
        // Uses the same index range as the other profile screens, but an index outside it returns
        // without showing the state dialog.
        int stateIndex = DocStateHelper.getState();
        if (stateIndex >= DocState.DONE_NOT_NOT.index && stateIndex <= DocState.DONE_FAILED_FAILED.index) {
            Intent intent = new Intent(context, AvatarEditActivity.class);
            context.startActivity(intent);
        }
    }

    //----->SettingsActivity
    public static void gotoSettingsActivity(@NonNull Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        context.startActivity(intent);
    }

    //----->MyQrcodeActivity
    public static void gotoMyQrcodeActivity(@NonNull Context context) {
        int stateIndex = DocStateHelper.getState();
        if (stateIndex >= DocState.DONE_NOT_NOT.index && stateIndex <= DocState.DONE_FAILED_FAILED.index) {
            Intent intent = new Intent(context, MyQrcodeActivity.class);
            context.startActivity(intent);
        } else {
            DocStateHelper.showDialogByState(context, stateIndex);
        }
    }

    //---->PatientReinquiryActivity
    public static void gotoPatientReinquiryActivity(@NonNull Context context) {
        int stateIndex = DocStateHelper.getState();
        if (stateIndex >= DocState.DONE_NOT_NOT.index && stateIndex <= DocState.DONE_FAILED_FAILED.index) {
            Intent intent = new Intent(context, PatientReinquiryActivity.class);
            context.startActivity(intent);
        } else {
            DocStateHelper.showDialogByState(context, stateIndex);
        }
    }

    //----->AboutActivity
    public static void gotoAboutActivity(@NonNull Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    /**
     * WebViewActivity
     *
     * @param context
     * @param url
     * @param title
     * @param isShared
     */
    public static void gotoWebViewToShare(@NonNull Context context, String url, String title, boolean isShared, WxSharedData sharedData) {
        // Forwards to the six-argument overload with needLogin and share both true, together with
        // the caller's shared data.
        gotoWebViewActivity(context, url, title, true, true, sharedData);
    }


    /**
     * WebViewActivity，title 不覆盖H5的title
     *
     * @param context
     * @param url
     * @param title
     */
    public static void goToWebViewActivityWithFixedTitle(@Nonnull Context context,
                                                         String url,
                                                         String title) {
        // A fixed title keeps the given title instead of the page's own, and needClose is set to
        // false. No login flag is set on this path.
        WebDesc webDesc = new WebDesc(url, title, false);
        webDesc.setFixedTitle(true);
        webDesc.setNeedClose(false);
        WebViewActivity.to(context, webDesc);
    }

    /**
     * WebViewActivity
     *
     * @param context
     * @param url
     * @param title
     */
    public static void gotoWebViewActivity(@NonNull Context context, String url, String title) {
        // needLogin defaults to true here, so callers that want an anonymous page must use an
        // overload that takes the flag.
        gotoWebViewActivity(context, url, title, true);
    }

    /**
     * WebViewActivity
     *
     * @param context
     * @param url
     * @param title
     * @param isNeedLogin
     */
    public static void gotoWebViewActivity(@NonNull Context context, String url, String title, boolean isNeedLogin) {
        // Adds the defaults of no sharing and no shared data.
        gotoWebViewActivity(context, url, title, isNeedLogin, false, null);
    }

    /**
     * WebViewActivity
     *
     * @param context
     * @param url
     * @param title
     * @param isNeedLogin
     * @param isShare
     */
    public static void gotoWebViewActivity(@NonNull Context context, String url, String title, boolean isNeedLogin, boolean isShare, WxSharedData sharedData) {
        // Passes an empty tag, so the final overload skips setTag.
        gotoWebViewActivity(context, url, "", title, isNeedLogin, isShare, sharedData);
    }

    /**
     * WebViewActivity
     * <p>
     * tag 非空时写入 WebDesc，用于标记跳转来源
     *
     * @param context
     * @param url
     * @param tag
     * @param title
     * @param isNeedLogin
     */
    public static void gotoWebViewActivity(@NonNull Context context, String url, String tag, String title, boolean isNeedLogin, boolean isShare, WxSharedData sharedData) {
        // Every convenience overload ends here. The login and share setters run only for true
        // arguments, so a false argument leaves the WebDesc as its constructor built it.
        WebDesc webDesc = new WebDesc(url, title, false);
        webDesc.setSharedData(sharedData);
        if (isNeedLogin) {
            webDesc.setNeedLogin(true);
        }
        if (isShare) {
            webDesc.setShare(true);
        }
        if (!TextUtils.isEmpty(tag)) {
            webDesc.setTag(tag);
        }


        WebViewActivity.to(context, webDesc);
    }

    /**
     * Passes the caller's WebDesc through unchanged, for callers that set fields beyond those the
     * other overloads expose.
     */
    public static void gotoWebViewActivity(@NonNull Context context, WebDesc webDesc) {
        WebViewActivity.to(context, webDesc);
    }

    /**
     * Builds the Intent itself rather than calling WebViewActivity.toForResult, so it can copy the
     * WebDesc's target activity name into GOTO_TARGET. The descriptor goes under "mWebDesc" even
     * when it is null; only the GOTO_TARGET copy is guarded against null.
     */
    public static void gotoWebViewActivityForResult(@NonNull Activity context, WebDesc webDesc, int requestCode) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("mWebDesc", webDesc);
        if (webDesc != null && !TextUtils.isEmpty(webDesc.getTargetActivityName())) {
            intent.putExtra(GOTO_TARGET, webDesc.getTargetActivityName());
        }
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * needLogin defaults to true, as in the non-result chain.
     */
    public static void gotoWebViewActivityForResult(@NonNull Activity context, String url, String title, int requestCode) {
        gotoWebViewActivityForResult(context, url, title, true, requestCode);

    }

    /**
     * WebViewActivity
     *
     * @param context
     * @param url
     * @param title
     */
    public static void gotoWebViewActivityForResult(@NonNull Activity context, String url, String title, boolean isNeedLogin, int requestCode) {
        // Adds share false as the default.
        gotoWebViewActivityForResult(context, url, title, isNeedLogin, false, requestCode);
    }

    /**
     * WebViewActivity
     *
     * @param context
     * @param url
     * @param title
     */
    public static void gotoWebViewActivityForResult(@NonNull Activity context, String url, String title, boolean isNeedLogin, boolean isShare, int requestCode) {
        // This path hands the WebDesc to WebViewActivity.toForResult and never writes GOTO_TARGET,
        // unlike the overload that takes a WebDesc.
        WebDesc webDesc = new WebDesc(url, title, false);
        if (isNeedLogin) {
            webDesc.setNeedLogin(true);
        }
        if (isShare) {
            webDesc.setShare(true);
        }
        WebViewActivity.toForResult(context, webDesc, requestCode);

    }

    /**
     * Opens a fixed page with an empty title. Through the three-argument overload, login is
     * required.
     */
    public static void gotoFuWuTiaokuan(@NonNull Context context) {
        String webUrl = "https://app.clinic.example/my/serviceList";
        gotoWebViewActivity(context, webUrl, "");
    }

    /**
     * Same pattern as gotoFuWuTiaokuan: a fixed page with an empty title and login required by
     * default.
     */
    public static void gotoZhanghaoanquan(@NonNull Context context) {

        String webUrl = "https://app.clinic.example/my/accountcenter";
        gotoWebViewActivity(context, webUrl, "");
    }

    /**
     * Login is off and sharing is on, with no shared data attached.
     */
    public static void gotoJdLearn(@NonNull Context context) {
        String webUrl = "https://app.clinic.example/my/college";
        gotoWebViewActivity(context, webUrl, "", false, true, null);
    }

    /**
     * The gate here starts at ING_NOT_NOT.index rather than DONE_NOT_NOT.index, and login is
     * requested explicitly. gotoByDocState routes states 10 to 12 here, and this method checks the
     * state again.
     */
    public static void gotoMedicalService(@NonNull Context context) {
        int stateIndex = DocStateHelper.getState();
        if (stateIndex >= DocState.ING_NOT_NOT.index) {
            String webUrl = "https://app.clinic.example/service?tenantType=JD1111";
            gotoWebViewActivity(context, webUrl, "", true);
        } else {
            DocStateHelper.showDialogByState(context, stateIndex);
        }
    }

    /**
     * When Contants.docInfo is null nothing happens at all: no screen and no dialog. A
     * non-Activity context gets FLAG_ACTIVITY_NEW_TASK, because Android requires a new task when
     * an activity is started from outside an Activity.
     */
    @SuppressWarnings("ConstantConditions")
    public static void gotoPatientsEvaluationActivity(@NonNull Context context) {
        int stateIndex = DocStateHelper.getState();
        if (Contants.docInfo != null) {
            if (stateIndex >= DocState.DONE_NOT_NOT.index && stateIndex <= DocState.DONE_FAILED_FAILED.index) {
                Intent intent = new Intent(context, PatientsEvaluationActivity.class);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } else {
                DocStateHelper.showDialogByState(context, stateIndex);
            }
        }
    }

    /**
     * Opens the native online certification screen; gotoOnlineH5Cert opens a web page instead.
     */
    public static void gotoOnlineCert(@NonNull Context context) {
        Intent intent = new Intent(context, CertifyOnline.class);
        context.startActivity(intent);
    }

    public static void gotoOnlineH5Cert(@NonNull Context context) {
        String webUrl = "https://app.clinic.example/onlinecert";
        gotoWebViewActivity(context, webUrl, "");
    }

    /**
     * Builds the WebDesc directly, so unlike gotoMyBankCard no login flag is set. The gate is the
     * same DONE range.
     */
    public static void gotoMyBankCardWithHead(@NonNull Context context) {
        int stateIndex = DocStateHelper.getState();
        if (stateIndex >= DocState.DONE_NOT_NOT.index && stateIndex <= DocState.DONE_FAILED_FAILED.index) {
            String webUrl = "https://app.clinic.example/my/bankcard?type=1";
            WebDesc webDesc = new WebDesc(webUrl, "", false);
            WebViewActivity.to(context, webDesc);
        } else {
            DocStateHelper.showDialogByState(context, stateIndex);
        }
    }

    /**
     * Goes through the three-argument overload, which requires login. Compare
     * gotoMyBankCardWithHead, which uses a different page and no login flag.
     */
    public static void gotoMyBankCard(@NonNull Context context) {
        int stateIndex = DocStateHelper.getState();
        if (stateIndex >= DocState.DONE_NOT_NOT.index && stateIndex <= DocState.DONE_FAILED_FAILED.index) {
            String webUrl = "https://app.clinic.example/my/bankcard";
            gotoWebViewActivity(context, webUrl, "");
        } else {
            DocStateHelper.showDialogByState(context, stateIndex);
        }
    }

    /**
     * Requires login explicitly. gotoByDocState routes states 5 and 6 here without any state
     * check.
     */
    public static void gotoDongdong(@NonNull Context context) {
        String webUrl = "https://chat.jd.com/chat/index.action?venderId=1&appId=jd.waiter&customerAppId=im.customer&entry=jd_m_internethospital_doctor";
        gotoWebViewActivity(context, webUrl, "", true);
    }

    public static void gotoJDCertification(@NonNull Context context) {
        String webUrl = "https://pro.m.jd.com/mall/active/2Wd7rWEAjqo2yJGCq9ztpygWfgaM/index.html";
        gotoWebViewActivity(context, webUrl, "");
    }

    /**
     * Login is off, so the page opens without a session.
     */
    public static void gotoDocAgreement(@NonNull Context context) {
        String webUrl = "https://m.health.example/s/infoDetail/204550";
        gotoWebViewActivity(context, webUrl, "", false);
    }

    /**
     * Same as gotoDocAgreement, with login off. The URL is split across two literals that Java
     * joins at compile time.
     */
    public static void gotoLoginAgreement(@NonNull Context context) {
        String webUrl = "https://m.peopledailyhealth.com/userAgreement?agreementId" +
                "=FWXY202000003";
        gotoWebViewActivity(context, webUrl, "", false);
    }

    /**
     * Login is off, like the other agreement pages.
     */
    public static void gotoJDPrivacyPolicy(@NonNull Context context) {
        String webUrl = "https://m.peopledailyhealth.com/userAgreement?agreementId=FWXY202000002";
        gotoWebViewActivity(context, webUrl, "", false);
    }

    public static final String URL_QUICK_INQUIRY_GUIDE_INFO = "https://m.health" +
            ".example/s/infoDetail/204338?lng=116.5566915537437&lat=39.78597571342384" +
            "&yyjdfromflag=login&un_area=1_2810_51081_0&sid=541f7cd838c7aa8769c65cdbd25b479w" +
            "&utm_source=iosapp&utm_medium=appshare&utm_campaign=t_335139774&utm_term=Wxfriends" +
            "&ad_od=share&ShareTm=j1VT8qeGywJ8vr5%2BzEMjycvpEzwBV5E/EQpE8wQ6AOeKF2GuFC8RgWaIq%2BtJvWUl33wGc3wEPpKG2O9CCbKfdSGnEvbvyPE6d8tW15dlLJ41G1iEWCvuAEwaiSIO0MCMZu4ijq/vKEm2oDigdahlecJ1vXa9M%2BnVLY0qyaiURWE=";

    /**
     * Opens the stored constant URL through the login-by-default overload.
     */
    public static void gotoQuickInquiryInfo(@NonNull Context context) {
        String webUrl = URL_QUICK_INQUIRY_GUIDE_INFO;
        gotoWebViewActivity(context, webUrl, "");
    }

    /**
     * Opens a fixed page with an empty title; login is required by default.
     */
    public static void gotoIncomeHelp(@NonNull Context context) {
        String webUrl = "https://app.clinic.example/my/income/statement";
        gotoWebViewActivity(context, webUrl, "");
    }

    /**
     * Same default path: empty title and login required.
     */
    public static void gotoPostDiagnosisTip(@NonNull Context context) {
        String webUrl = "https://www.health.example/index/infodetail?infoId=106375";
        gotoWebViewActivity(context, webUrl, "");
    }

    /**
     * Same DONE range gate as the profile screens, then a web page with login required by default.
     */
    public static void gotoMyIncomeActivity(@NonNull Context context) {
        int stateIndex = DocStateHelper.getState();
        if (stateIndex >= DocState.DONE_NOT_NOT.index && stateIndex <= DocState.DONE_FAILED_FAILED.index) {
            String webUrl = "https://app.clinic.example/my/income";
            gotoWebViewActivity(context, webUrl, "");
        } else {
            DocStateHelper.showDialogByState(context, stateIndex);
        }
    }

    /**
     * Has no state gate, unlike gotoMyIncomeActivity, so it opens whatever the doctor's state.
     */
    public static void gotoMyIncomeDetail(@NonNull Context context) {
        String webUrl = "https://app.clinic.example/my/income/detail";
        gotoWebViewActivity(context, webUrl, "");
    }
    //-------------处方单的跳转

    public static void showPrescriptionWithDiagId(@NonNull Context context, long diagId, long rxId, Integer requestCode) {
        Intent intent = new Intent(context, PrescriptionPouchActivity.class);
        intent.putExtra("routeName", "prescriptionPreview");
        intent.putExtra("diag_id", diagId);
        intent.putExtra("rx_id", rxId);
        intent.putExtra("byDiag", true);//true标识以diagid 为主查询处方信息
        intent.putExtra("launch_type", 0);
        if (requestCode != null && requestCode != 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }


    /**
     * diag_id is sent as -1, so the screen has no diag id to use on this path. launch_type is 0,
     * and the activity is started without a result.
     */
    public static void showPrescriptionWithRxId(@NonNull Context context, long rxId) {
        Intent intent = new Intent(context, PrescriptionPouchActivity.class);
        intent.putExtra("routeName", "prescriptionPreview");
        intent.putExtra("diag_id", -1L);
        intent.putExtra("rx_id", rxId);
        intent.putExtra("byDiag", false);//false标示以rxid为主查询页面
        intent.putExtra("launch_type", 0);
        context.startActivity(intent);
    }

    /**
     * Only the patientId extra is guarded against null params. The four named route branches read
     * params directly, so those routes need a non-null params. "medicationManage" and unknown
     * routes never touch params. The launch happens only inside the DONE range; otherwise the
     * state dialog is shown.
     */
    public static void previewPrescriptionForResult(@NonNull Activity activity, RxDetailEntity params, int requestCode, String routeName) {
        int stateIndex = DocStateHelper.getState();
        if (stateIndex >= DocState.DONE_NOT_NOT.index && stateIndex <= DocState.DONE_FAILED_FAILED.index) {
            Intent intent = new Intent(activity, PrescriptionPouchActivity.class);
            intent.putExtra("routeName", routeName);
            if (params != null) {
                intent.putExtra("patientId", params.patientId);
            }

            if ("prescriptionPreview".equals(routeName)) {//预览

                intent.putExtra("rx_id", params.rxId);
                intent.putExtra("diag_id", params.diagId);
                intent.putExtra("byDiag", params.byDiag);//true标识以diagid 为主查询处方信息
                // For a preview, launch_type is 1 and the patient name and sex are added;
                // otherwise launch_type is 0 and no patient fields are sent.
                if (params.isPreview) {
                    intent.putExtra("launch_type", 1);
                    intent.putExtra("patientName", params.patientName);
                    intent.putExtra("patientSex", params.patientSex);
                } else {
                    intent.putExtra("launch_type", 0);
                }
                intent.putExtra("rx_diagnosis", params.diagnosisName);
                intent.putExtra("rx_remarks", params.rxRemarks);

            } else if ("prescription".equals(routeName)) {//处方
                intent.putExtra("rx_id", params.rxId);
                intent.putExtra("diag_id", params.diagId);
                // The plain "prescription" route always uses launch_type 1 and sends only the two
                // ids.
                intent.putExtra("launch_type", 1);

            } else if ("consultSummaryPreview".equals(routeName)) {//问诊小结 预览页
                intent.putExtra("byDiag", params.byDiag);
                intent.putExtra("diag_id", params.diagId);
                intent.putExtra("rx_id", params.rxId);

            } else if ("consultSummary".equals(routeName)) {//问诊小结
                intent.putExtra("diag_id", params.diagId);
                intent.putExtra("patientName", params.patientName);
                intent.putExtra("patientSex", params.patientSex);
                intent.putExtra("patientAge", params.patientAge);
                intent.putExtra("byDiag", params.byDiag);
            } else if ("medicationManage".equals(routeName)) {
                // The authority flag is computed when the screen is launched, so the opened screen
                // sees its value at that moment.
                intent.putExtra("authFlag", DoctorInfoManager.getInstance().hasRxAuthority(activity));
            }
            activity.startActivityForResult(intent, requestCode);
        } else {
            DocStateHelper.showDialogByState(activity, stateIndex);
        }

    }

    /**
     * Starts with startActivity, so no result returns to the caller despite the name. Only diag_id
     * is sent, with launch_type 2.
     */
    public static void reopenPrescriptionForResult(@NonNull Context context, long diagId) {
        Intent intent = new Intent(context, PrescriptionPouchActivity.class);


        intent.putExtra("diag_id", diagId);
        intent.putExtra("launch_type", 2);
        context.startActivity(intent);
    }

    /**
     * rxId is sent as a String, for example 42 becomes "42". The entity extra is omitted when
     * null, so the detail screen must cope with it missing.
     */
    public static void gotoRpDetailActivityForResult(@NonNull Activity context, RpEntity entity, long rxId, int requestCode) {
        Intent intent = new Intent(context, RpDetailActivity.class);
        if (entity != null) {
            intent.putExtra("rpEntity", entity);
        }
        intent.putExtra("rxId", "" + rxId);
        context.startActivityForResult(intent, requestCode);
    }

    public static void gotoRpDetail(@NonNull Context context) {
        Intent intent = new Intent(context, RpDetailActivity.class);
        context.startActivity(intent);
    }

    public static void gotoRxSearch(@NonNull Context context) {
        Intent intent = new Intent(context, SearchRxActivity.class);
        context.startActivity(intent);
    }

    public static void gotoCertify1(@NonNull Context context) {
        Intent intent = new Intent(context, CertifyStep1.class);
        context.startActivity(intent);
    }

    public static void gotoCertifyStep2(@NonNull Context context) {
        Intent intent = new Intent(context, CertifyStep2.class);
        context.startActivity(intent);
    }

    public static void gotoCertifyPersonInfo(@NonNull Context context) {
        Intent intent = new Intent(context, CertifyAdept.class);
        context.startActivity(intent);
    }

    public static void gotoCertifyLicense(@NonNull Context context) {
        Intent intent = new Intent(context, CertifyLicense.class);
        context.startActivity(intent);
    }

    /**
     * setFlags replaces any earlier flags with NEW_TASK alone, which also lets a non-Activity
     * context start this screen.
     */
    public static void gotoCertifyPostSuccess(@NonNull Context context, int submitType) {
        Intent intent = new Intent(context, CertifyPostSuccessActivity.class);
        intent.putExtra("SUBMIT_TYPE_KEY", submitType);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void gotoCertifySuccessPop(@NonNull Context context) {
        Intent intent = new Intent(context, CertifySuccessPopActivity.class);
        context.startActivity(intent);
    }

    public static void gotoCertifyFailedRepost(@NonNull Context context) {
        Intent intent = new Intent(context, CertifyFailedRepostActivity.class);
        context.startActivity(intent);
    }

    public static void gotoDepartmentChoose(@NonNull Context context) {
        Intent intent = new Intent(context, DepartmentChooseActivity.class);
        context.startActivity(intent);
    }

    /**
     * Returns through the classic onActivityResult with the given request code. The overload below
     * instead passes a ResultHandler to BaseForResultActivity.
     */
    public static void gotoDepartmentChooseForResult(@NonNull Activity activity, DepartmentPickBaseConfig baseConfig, int requestCode) {
        Intent intent = new Intent(activity, DepartmentChooseActivity.class);
        intent.putExtra("req_base_config", baseConfig);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void gotoDepartmentChooseForResult(@NonNull BaseForResultActivity activity,
                                                     DepartmentPickBaseConfig baseConfig,
                                                     BaseForResultActivity.ResultHandler resultHandler) {
        // Same extras as the request-code variant, but BaseForResultActivity's
        // startActivityForResult takes the handler in place of a code.
        Intent intent = new Intent(activity, DepartmentChooseActivity.class);
        intent.putExtra("req_base_config", baseConfig);
        activity.startActivityForResult(intent, resultHandler);
    }

    public static void gotoPrescriptionManage(@NonNull Context context) {
        int stateIndex = DocStateHelper.getState();
        if (stateIndex >= DocState.DONE_NOT_NOT.index && stateIndex <= DocState.DONE_FAILED_FAILED.index) {
            Intent intent = new Intent(context, PrescriptionManageActivity.class);
            context.startActivity(intent);
        } else {
            DocStateHelper.showDialogByState(context, stateIndex);
        }
    }


    public static void gotoByDocState(@NonNull Context context, DocState state, boolean isMine) {
        // state must be non-null, because its index is read directly.
        gotoByDocState(context, state.index, isMine);
    }

    /**
     * Maps state indices to screens. 1 opens certify step 1; 2, 4 and 7 open online certification;
     * 3 opens the failed-repost screen; 5 and 6 open gotoDongdong; 10 to 12 go to
     * gotoMedicalService, which runs its own state check. Any other value does nothing.
     */
    public static void gotoByDocState(@NonNull Context context, int state, boolean isMine) {
        switch (state) {
            case 1:
                gotoCertify1(context);
                break;
            case 2:
                gotoOnlineCert(context);
                break;
            case 3:
                gotoCertifyFailedRepost(context);
                break;
            case 4:
                gotoOnlineCert(context);
                break;
            case 5:
                gotoDongdong(context);
                break;
            case 6:
                gotoDongdong(context);
                break;
            case 7:
                gotoOnlineCert(context);
                break;
            case 10:
            case 11:
            case 12:
                gotoMedicalService(context);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the reason screen with inquiry_status 11. It is started from the fragment, so the
     * result arrives in the fragment's onActivityResult under requestCode.
     */
    public static void finishInquire(@NonNull Fragment fragment, long diagId, int
            diagServiceType, int requestCode) {
        Context context = fragment.getContext();
        Intent intent = new Intent(context, BaseActivityHandleWithReason.class);
        intent.putExtra("inquiry_status", 11);
        intent.putExtra("inquiry_id", diagId);
        intent.putExtra("service_type", diagServiceType);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void finishInquire(@NonNull Fragment fragment, @NonNull InquireBean item, int requestCode) {
        // Unpacks the bean's diag id and service type into the id-based overload.
        finishInquire(fragment, item.getDiagId(), item.getServiceType(), requestCode);
    }

    /**
     * Uses the same reason screen with inquiry_status 12, but only while item.getLeftTime() is
     * positive. For example, a left time of 0 shows a toast and opens nothing.
     */
    public static void chooseRejectReason(Fragment fragment, InquireBean item, int requestCode) {
        Context context = fragment.getContext();
        // 服务剩余时间大于0
        if (item.getLeftTime() > 0) {
            Intent intent = new Intent(context, BaseActivityHandleWithReason.class);
            intent.putExtra("inquiry_status", 12);
            intent.putExtra("inquiry_id", item.getDiagId());
            intent.putExtra("service_type", item.getServiceType());
            fragment.startActivityForResult(intent, requestCode);
        } else {
            ToastUtils.show(context, R.string.ddtl_refuse_inquire_reason);
        }
    }

    /**
     * A non-Activity context gets NEW_TASK, since Android requires it when starting from outside
     * an Activity.
     */
    public static void showFreeWelfareRoleIntro(@NonNull Context context) {
        Intent intent = new Intent(context, WelfareRoleIntroActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 强退
     *
     * @param context
     * @param msgObject
     */
    public static void gotoForceLogoutActivity(@NonNull Context context, Object msgObject) {
        // Hands the message object unchanged to ForceLogoutActivity.start.
        ForceLogoutActivity.start(context, msgObject);
    }

    public static void gotoForceLogoutActivity(@NonNull Context context, String message) {
        // Wraps a plain message in a failure.Body, so both overloads give
        // ForceLogoutActivity.start the same kind of object.
        failure.Body tmpBody = new failure.Body();
        tmpBody.msg = message;
        gotoForceLogoutActivity(context, tmpBody);
    }

    public static void startChatting(@NonNull Context context, @NonNull InquiryDetailEntity inquiryDetail) {
        Intent intent = new Intent();
        // With CLEAR_TOP and SINGLE_TOP, an existing ChattingActivity in the task is reused and
        // gets the new detail through onNewIntent; the activities above it are finished.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("inquiry_detail", inquiryDetail);
        intent.setClass(context, ChattingActivity.class);
        context.startActivity(intent);
    }

    /**
     * A null item and a null Patient built from the item both show the same error toast. With a
     * valid patient and a non-Activity context, nothing happens and no toast is shown.
     */
    public static void writePrescription(Context context, InquireBean item, int rxType) {
        if (item != null) {
            long diagId = item.getDiagId();
            Patient patient = Patient.createPatient(item);

            if (patient == null) {
                ToastUtils.show(context, "参数错误，不能开具处方");
            } else if (context instanceof Activity) {
                PrescriptionEditActivity.gotoEditPrescription(
                        (Activity) context, patient, diagId, rxType);
            }
        } else {
            ToastUtils.show(context, "参数错误，不能开具处方");
        }
    }

    public static void writePrescription(@NonNull Fragment fragment,
                                         Long diagId,
                                         Patient patient,
                                         int prescriptionType,
                                         int rxType) {
        // A fragment without a context gets neither the editor nor a toast. diagId is a boxed
        // Long, so it is null-checked together with patient.
        if (fragment.getContext() != null) {
            if (patient != null && diagId != null) {
                PrescriptionEditActivity.gotoEditPrescription(
                        fragment,
                        patient, diagId,
                        prescriptionType,
                        rxType);
            } else {
                ToastUtils.show(fragment.getContext(), "参数错误，不能开具处方");
            }
        }
    }

    public static void gotoPatientInquiryHistoryDetail(Context context, InquireBean item) {
        // Position -1 is passed when the caller has no list position.
        gotoPatientInquiryHistoryDetail(context, item, -1);
    }

    public static void gotoPatientInquiryHistoryDetail(Context context, InquiryDetailEntity inquiryDetail) {

        // Builds a minimal bean from the detail (patient pin, patient id, diag id) and marks it
        // read with 1. inquiryDetail and its patient must be non-null.
        InquireBean inquireBean = new InquireBean();
        inquireBean.setPatientPin(inquiryDetail.patient.pin);
        inquireBean.setPatientId(inquiryDetail.patient.id);
        inquireBean.setDiagId(inquiryDetail.diagId);
        inquireBean.setIsRead(1);
        gotoPatientInquiryHistoryDetail(context, inquireBean, -1);
    }

    /**
     * The bean goes under "INQUIRE_KEY" and the list position under "POSITION_KEY".
     */
    public static void gotoPatientInquiryHistoryDetail(Context context, InquireBean item, int position) {
        Intent detailIntent = new Intent();
        detailIntent.setClass(context, PatientInquiryHistoryDetail.class);
        detailIntent.putExtra("INQUIRE_KEY", item);
        detailIntent.putExtra("POSITION_KEY", position);
        context.startActivity(detailIntent);
    }

    /**
     * The diag id extra is omitted when diagId is null.
     */
    public static void gotoQuickInquiryDetail(@NonNull Activity context, Long diagId) {
        Intent intent = new Intent(context, QuickInquiryDetailActivity.class);
        if (diagId != null) {
            intent.putExtra("param_diag_id", diagId);
        }
        context.startActivity(intent);
    }

    /**
     * The request code doubles as the "REQUEST_TYPE_KEY" extra, so the opened screen receives the
     * same value it will answer with.
     */
    public static void gotoEditDoctorItemInfo(@NonNull Activity context, int requestCode) {
        Intent intent = new Intent(context, EditDoctorInfoItemActivity.class);
        intent.putExtra("REQUEST_TYPE_KEY", requestCode);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * A null or empty URL shows a toast and returns before any web page opens. Otherwise login is
     * required by default.
     */
    public static void toRxIntroduce(Context context, String drugIntroUrl) {
        if (TextUtils.isEmpty(drugIntroUrl)) {
            ToastUtils.showShort(context, "没有找到药品详情～");
            return;
        }
        Navigater.gotoWebViewActivity(context, drugIntroUrl, "");
    }

    public static void gotoAdDetail(Context context, AdBean adBean) {
        // A null ad or an empty URL only logs. The subtitle serves as the page title and as both
        // text fields of the shared data, with the ad image as the share image.
        if (adBean != null && !TextUtils.isEmpty(adBean.getUrl())) {
            WxSharedData wxSharedData = new WxSharedData(adBean.getUrl(), adBean.getSubTitle()
                    , adBean.getSubTitle(), adBean.getImg());
            Navigater.gotoWebViewToShare(context, adBean.getUrl(), adBean.getSubTitle(), true, wxSharedData);
        } else {
            Logger.d(TAG, "ad is null");
        }
    }

    public static void gotoAdDetail(Context context, AdBean adBean, Class targetActivity) {
        // targetActivity must be non-null when the ad is valid, since its name is read. The name
        // is stored on the WebDesc with sharing turned on.
        if (adBean != null && !TextUtils.isEmpty(adBean.getUrl())) {
            WxSharedData wxSharedData = new WxSharedData(adBean.getUrl(), adBean.getSubTitle(), adBean.getSubTitle(), adBean.getImg());
            WebDesc webDesc = new WebDesc(adBean.getUrl(), adBean.getSubTitle(), false);
            webDesc.setSharedData(wxSharedData);
            webDesc.setTargetActivityName(targetActivity.getName());
            webDesc.setShare(true);
            WebViewActivity.to(context, webDesc);
        } else {
            Logger.d(TAG, "ad is null");
        }
    }

    /**
     * context is cast to Activity without a check, so callers must pass an Activity.
     * overridePendingTransition is called right after startActivity, so the drop-down animations
     * apply to this transition.
     */
    public static void gotoAdDialg(Context context, AdBean dialogAdBean) {
        Intent intent = new Intent(context, AdActivity.class);
        intent.putExtra("KEY_AD", dialogAdBean);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.drop_down_from_top, R.anim.hide_to_top);//加动画
    }


    public static void startNextTargetActivity(Activity context, IStartNextTargetActivity iStartNextTargetActivity) {
        // Both the extras bundle and the GOTO_TARGET string must be present. Otherwise the
        // callback runs, if one was given.
        if (context.getIntent().getExtras() != null && context.getIntent().getExtras().getString(Navigater.GOTO_TARGET) != null) {
            String className = context.getIntent().getExtras().getString(Navigater.GOTO_TARGET);
            // The key is removed before the same intent is reused, so the target does not see
            // GOTO_TARGET and relaunch itself. All other extras travel with it to the target.
            context.getIntent().removeExtra(Navigater.GOTO_TARGET);
            // Does nothing when the target is the current activity's own class.
            if (className != null && !className.equals(context.getClass().getName())) {
                try {
                    ComponentName componentName = new ComponentName(context, Class.forName(className));
                    context.startActivity(context.getIntent().setComponent(componentName));
                } catch (ClassNotFoundException e1) {
                    e1.printStackTrace();
                }
            }
        } else {
            if (iStartNextTargetActivity != null) {
                iStartNextTargetActivity.onDefaultStartNextActivity();
            }
        }
    }

    /**
     * The request code is fixed at 1, so the caller's onActivityResult must match on 1. The
     * diagnosis extra is omitted when empty.
     */
    public static void searchRp(Activity context, long rxId, String diagnosis, long doctorTitleId) {
        Intent intent = new Intent(context, SearchRpActivity.class);
        intent.putExtra("REQ_KEY_RX_ID", rxId);
        if (!TextUtils.isEmpty(diagnosis)) {
            intent.putExtra("REQ_KEY_DIAGNOSIS", diagnosis);
        }
        intent.putExtra("REQ_KEY_DOC_TITLE_ID", doctorTitleId);
        context.startActivityForResult(intent, 1);
    }

    public static void searchRp(@NonNull Activity context, long rxId, @Nullable String diagnosisName
            , long doctorTitleId, List<Long> filterRpIdList) {
        // Same extras and fixed request code 1 as the shorter overload.
        Intent intent = new Intent(context, SearchRpActivity.class);
        intent.putExtra("REQ_KEY_RX_ID", rxId);
        if (!TextUtils.isEmpty(diagnosisName)) {
            intent.putExtra("REQ_KEY_DIAGNOSIS", diagnosisName);
        }

        intent.putExtra("REQ_KEY_DOC_TITLE_ID", doctorTitleId);
        // Copies the list into a long[] for the intent. Each element is unboxed, so a null entry
        // throws NullPointerException. A null list omits the filter extra.
        if (filterRpIdList != null) {
            long[] filterIds = new long[filterRpIdList.size()];
            for (int i = 0; i < filterRpIdList.size(); i++) {
                filterIds[i] = filterRpIdList.get(i);
            }
            intent.putExtra("REQ_KEY_FILTER_RP_LIST", filterIds);
        }
        context.startActivityForResult(intent, 1);
    }

    public static void gotoManageQuickReplyActivity(@NonNull Context context) {
        Intent intent = new Intent(context, ManageReplyGroupsActivity.class);
        // A non-Activity context gets NEW_TASK, since Android requires it when starting from
        // outside an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void gotoManageQuickReplyActivity(@NonNull Context context, boolean isShowDialog) {
        Intent intent = new Intent(context, ManageReplyGroupsActivity.class);
        // Adds the caller's flag under "empty_data"; otherwise this matches the overload above.
        intent.putExtra("empty_data", isShowDialog);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void gotoEditCommonUseActivity(@NonNull Context context, String groupId, QuickReplyGroupDTO.QuickReplyContentDTO bean, int tag) {
        Intent intent = new Intent(context, EditCommonUseActivity.class);
        String defaultTitle = null;
        // With a null bean no content or contentId extras are sent. An empty content is replaced
        // by a fixed placeholder string, and the content id is converted to a String.
        if (bean != null) {
            defaultTitle = bean.getCommonContent();
            defaultTitle = TextUtils.isEmpty(defaultTitle) ? "暂无" : defaultTitle;
            intent.putExtra("quick_reply_content", defaultTitle);
            intent.putExtra("contentId", String.valueOf(bean.getCommonContentId()));
        }
        intent.putExtra("group_id", groupId);
        intent.putExtra("edit_build", tag);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The group DTO is put into a Bundle as a Serializable under "quick_reply_title".
     */
    public static void gotoEditResponseActivity(@NonNull Context context, QuickReplyGroupDTO quickReplyGroupDTO) {
        Intent intent = new Intent(context, ResponseSpeechActivity.class);
        Bundle defaultTitle = new Bundle();
        defaultTitle.putSerializable("quick_reply_title", quickReplyGroupDTO);
        intent.putExtras(defaultTitle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same as the two-argument overload, plus the caller's flag under "empty_edit_data_tag".
     */
    public static void gotoEditResponseActivity(@NonNull Context context, boolean gotoEditActivity, QuickReplyGroupDTO quickReplyGroupDTO) {
        Intent intent = new Intent(context, ResponseSpeechActivity.class);
        Bundle defaultTitle = new Bundle();
        defaultTitle.putSerializable("quick_reply_title", quickReplyGroupDTO);
        defaultTitle.putBoolean("empty_edit_data_tag", gotoEditActivity);
        intent.putExtras(defaultTitle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void accountToMainTab(Activity fromContext) {
        // The cookie is set before the main screen starts. The main tab 0 then opens with no
        // transition animation, and the account screen finishes so Back does not return to it.
        DoctorHelperApplication.setCookie();
        gotoMainTab(fromContext, 0);
        fromContext.overridePendingTransition(0, 0);
        fromContext.finish();
    }

    /**
     * failResult must carry a jump result. The URL is filled positionally: a jump URL "A", the app
     * id "B" and a token "C" give "A?appid=B&token=C&returnurl=…". The page is opened for result
     * with request code 62 and tagged with AccountActivity.TAG_SMS, the tag WebViewActivity logs in on.
     */
    public static void accountToWebActivity(Activity fromContext, FailResult failResult) {
        JumpResult jump = failResult.getJumpResult();
        String format = "%1$s?appid=%2$s&token=%3$s&returnurl=jdlogin.safecheck.jdmobile://communication";
        String url = String.format(format, jump.getUrl(), ClientUtils.APPID, jump.getToken());
        WebDesc webDesc = new WebDesc(url, "", false);
        webDesc.setTag(AccountActivity.TAG_SMS);
        gotoWebViewActivityForResult(fromContext, webDesc, 62);
    }

    public static void navigateToMsgListActivity(Context context, int categoryId, String categoryName){
        // Passes the category id and name as extras.
        Intent intent = new Intent(context, MessageListActivity.class);
        intent.putExtra("category_id", categoryId);
        intent.putExtra("category_name", categoryName);
        context.startActivity(intent);
    }
}
