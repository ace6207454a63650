/*
 * Exposes an object to a WebView page. Each @JavascriptInterface method is callable from page
 * script, and Android invokes these methods on a WebView background thread rather than the main
 * thread. The methods turn page calls into native navigation, activity results, or reads and
 * writes on a SharedPreferences file. All of them act on the WebViewActivity passed to the
 * constructor.
 */
package com.jd.dh.app.login.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.dh.app.api.mine.DocInfoEntity;
import com.jd.dh.app.config.Contants;
import com.jd.dh.app.login.wjlogin.ClientUtils;
import com.jd.dh.app.ui.inquiry.activity.IMProxyActivity;
import com.jd.dh.app.ui.patient.activity.ChoosePatientActivity;
import com.jd.dh.app.utils.SharePreferenceUtil;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.dh.app.utils.eventBus.EventBusType;

import de.greenrobot.event.EventBus;

/**
 * jsbridge 方法名字
 */
public class DHJSBridge {
    private WebViewActivity webViewActivity;
    protected WebView mWebView;

    public DHJSBridge(WebViewActivity webViewActivity, WebView mWebView) {
        this.webViewActivity = webViewActivity;
        this.mWebView = mWebView;
    }

    @JavascriptInterface
    public void toClose() {
        webViewActivity.finish();
    }

    @JavascriptInterface
    public String getDoctorInfo() {
        // When cached doctor info exists, its pin field is overwritten in place, which changes the
        // shared Contants.docInfo object. Otherwise an empty entity carries only the pin. The
        // result is serialized to JSON with Gson.
        DocInfoEntity docInfoEntity = Contants.docInfo;
        if (docInfoEntity == null) {
            docInfoEntity = new DocInfoEntity();
        }
        docInfoEntity.pin = ClientUtils.getWJLoginHelper().getPin();
        String userJson = new Gson().toJson(docInfoEntity);
        return userJson;
    }

    @JavascriptInterface
    public void toHome() {
        Navigater.gotoMainTab(webViewActivity, 0);
    }

    @JavascriptInterface
    public void toHelp() {
        Navigater.gotoDongdong(webViewActivity);
    }

    @JavascriptInterface
    public void toOnlineMedicalVerifySuccess() {
        // The order of steps is: open the certification-success screen with type 1, notify
        // EventBus subscribers, then close this page.
        Navigater.gotoCertifyPostSuccess(webViewActivity, 1);
        EventBus.getDefault().post(EventBusType.OnlineMedicalVerifySuccess);
        webViewActivity.finish();
    }

    @JavascriptInterface
    public void toOnlineMedicalVerify() {
        Navigater.gotoOnlineCert(webViewActivity);
    }

    @JavascriptInterface
    public void setKeyValue(String key, String value) {
        // apply() writes asynchronously. getValueFromKey reads the same preference file and
        // returns "" for a key that was never set.
        SharePreferenceUtil.getSharePreference(webViewActivity).edit().putString(key, value).apply();
    }

    @JavascriptInterface
    public String getValueFromKey(String key) {
        return SharePreferenceUtil.getSharePreference(webViewActivity).getString(key, "");
    }


    @JavascriptInterface
    public void toPatientDetail(String patientId) {
        // A null or empty id is ignored. A non-numeric id such as "12a" makes Long.valueOf throw,
        // so the stack trace is logged and nothing opens. An id of "123" opens the inquiry history
        // for patient 123.
        if (!TextUtils.isEmpty(patientId)) {
            Long patientId2 = 0L;
            try {
                patientId2 = Long.valueOf(patientId);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            InquireBean inquireBean = new InquireBean();
            inquireBean.setPatientId(patientId2);
            Navigater.gotoPatientInquiryHistoryDetail(webViewActivity, inquireBean);
        }
    }

    @JavascriptInterface
    public void onReportDiagSuccess() {
        // Returns RESULT_OK with no data to the activity that started this page for a result.
        webViewActivity.setResult(Activity.RESULT_OK);
        webViewActivity.finish();
    }

    @JavascriptInterface
    public void shareDoctorAnnualReport() {
        webViewActivity.shareScreenshot();
    }

    @JavascriptInterface
    public void upLoadSignatureSuccess(String signatureUrl) {
        // The launching intent is reused as the result data, and signature_url is added to its
        // existing extras.
        Intent intent = webViewActivity.getIntent();
        intent.putExtra("signature_url", signatureUrl);
        webViewActivity.setResult(Activity.RESULT_OK, intent);
        webViewActivity.finish();
    }

    @JavascriptInterface
    public void followUpPlanMassMessage(String data) {
        // The page's data string is forwarded unparsed under the key
        // "fllowUpRequestParaFromNative", which ChoosePatientActivity must read under that exact
        // spelling.
        Intent intent = new Intent(webViewActivity, ChoosePatientActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("fllowUpRequestParaFromNative", data);
        intent.putExtras(bundle);
        webViewActivity.startActivity(intent);
    }

    @JavascriptInterface
    public void gotoIMToContactPatient(String patientIdStr) {
        // A null or non-numeric id makes parseLong throw. The user then sees a toast instead of
        // the silent return used by toPatientDetail.
        try {
            long patientId = Long.parseLong(patientIdStr);
            Intent intent = new Intent(webViewActivity, IMProxyActivity.class);
            intent.putExtra("patientId", patientId);
            webViewActivity.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show(webViewActivity, "患者信息获取失败");
        }
    }

    @JavascriptInterface
    public void pop2IM() {
        webViewActivity.finish();
    }

}
