/*
 * Exposes native app actions to React Native JavaScript as one bridge module. It covers backing
 * out of or closing screens, toasts, opening a chat, searching stored chat logs, tab badges,
 * prescription events, login parameters, and opening the patient-note, patient-management and
 * follow-up web pages. Methods that touch the screen use getCurrentActivity() and do nothing when
 * it is null or not the expected type. Results reach JS either through a one-shot Callback
 * argument or, for screens opened from here, through RCTDeviceEventEmitter events fired when those
 * screens report back. Several methods only post EventBus events and leave the reaction to
 * subscribers; the tab-bar and tracking methods have empty bodies.
 */
package com.jd.dh.app.module;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.jd.dh.app.Bean.LocalChatLog;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.config.Contants;
import com.jd.dh.app.data.ChattingDataManager;
import com.jd.dh.app.login.wjlogin.ClientUtils;
import com.jd.dh.app.ui.inquiry.activity.ChattingActivity;
import com.jd.dh.app.ui.inquiry.activity.PatientRemarkActivity;
import com.jd.dh.app.ui.inquiry.fragment.ChattingPatientFileFragment;
import com.jd.dh.app.ui.inquiry.fragment.PatientNoteCallback;
import com.jd.dh.app.ui.patient.PatientManageOtherPageCallback;
import com.jd.dh.app.ui.patient.activity.PatientManageOtherPageActivity;
import com.jd.dh.app.ui.patient.fragment.PatientManagerFragment;
import com.jd.dh.app.utils.DeviceUtil;
import com.jd.dh.app.utils.eventBus.PrescriptionReopenEvent;
import com.jd.dh.app.utils.eventBus.PrescriptionSubmitEvent;
import com.jd.dh.app.utils.eventBus.UpdateMainTabBadgeStateEvent;
import com.jingdong.common.jdreactFramework.JDReactHelper;

import de.greenrobot.event.EventBus;

import java.util.List;

import rx.Subscriber;

/**
 *
 * JDApplicationModule 是供RN使用的 app 管理类。
 * 其下的所有api 例如 getName 等都为固定写法，注意不可修改，只能添加自己的方法
 * 在这里编写的方法不限于业务，但尽量做到通用
 *
 *
 * */

public class JDApplicationModule extends ReactContextBaseJavaModule {

    /**
     * The bridge context passed here backs the getCurrentActivity() and
     * getReactApplicationContext() calls used throughout the module.
     */
    public JDApplicationModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // React Native registers the module under this string, so JS reaches it as
        // NativeModules.JDApplicationModule and renaming it breaks those lookups.
        return "JDApplicationModule";
    }

    /**
     * 执行系统后退
     * */
    @ReactMethod
    public void onBackPressed() {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            // Runs the activity's own back handling, as the system Back key would, rather than
            // finishing it outright like finishActivity.
            activity.onBackPressed();
        }
    }

    /**
     * 结束 Activity
     * */
    @ReactMethod
    public void finishActivity() {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * 终止Native 当前窗口
     * */
    @ReactMethod
    public void finishNativeWindow() {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            // Same effect as finishActivity: the current activity is finished with no result set
            // here.
            activity.finish();
        }
    }

    /**
     * 在ReactNative 中，原有的 toast 不可用，请调用该方法做 toast
     * */
    @ReactMethod
    public void toastMessage(String txt) {
        // Uses the application context rather than the current activity, so the toast still shows
        // when no activity is attached to the bridge.
        Context context = JDReactHelper.newInstance().getApplicationContext();
        Toast.makeText(context, txt, Toast.LENGTH_SHORT).show();
    }

    /**
     * RN 调用该方法打开一个聊天窗口
     * @param patientId 用户Id，
     * */
    @ReactMethod
    public void showChatViewWithPatientId(String patientId, String diagId, String patientName) {
        Activity activity = getCurrentActivity();
        // A null or empty patientId is ignored; a non-numeric one makes Long.valueOf throw
        // NumberFormatException.
        if (activity != null && !TextUtils.isEmpty(patientId)) {
            ChattingActivity.gotoChattingActivityWithPatientId(activity, Long.valueOf(patientId));
        }
    }

    /**
     * 搜索聊消息内容，暂时供搜索使用
     * @param seachContent
     * @param successCallBack
     * */
    @ReactMethod
    public void searchChatHistoryWithContent(String seachContent, Callback successCallBack) {
        // successCallBack is invoked from onNext, or with an empty array on error; on an empty
        // stream JS never gets a reply.
        ChattingDataManager.searchLocalChattingLogs(seachContent, 1, 20).subscribe(new Subscriber<List<LocalChatLog>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure JS still gets a reply, an empty array, so it cannot tell an error
                // apart from no matches.
                successCallBack.invoke(new WritableNativeArray());
            }

            @Override
            public void onNext(List<LocalChatLog> localChatLogs) {

                // A fresh array is built for each emitted list, with entries in the list's order.
                WritableNativeArray arr = new WritableNativeArray();

                // A null list yields an empty array instead of a skipped reply.
                if (localChatLogs != null) {
                    for (LocalChatLog localChatLog : localChatLogs) {
                        // Logs with null or empty content are dropped, so the array can be shorter
                        // than the list.
                        if (TextUtils.isEmpty(localChatLog.content)) {
                            continue;
                        }

                        WritableMap map = new WritableNativeMap();
                        map.putString("content", localChatLog.content);
                        // A missing time becomes "-", while missing sid, diagId, age and name
                        // become empty strings. For example, a log with content "hi", no dateTime
                        // and sid "s1" yields content "hi", timestamp "-" and sid "s1".
                        String time = TextUtils.isEmpty(localChatLog.dateTime) ? "-" : localChatLog.dateTime;
                        map.putString("timestamp", time);

                        String sid = TextUtils.isEmpty(localChatLog.sid) ? "" : localChatLog.sid;
                        map.putString("sid", sid);
                        // mid, patientGender and patientId go through String.valueOf, so JS always
                        // receives them as strings.
                        String mid = String.valueOf(localChatLog.mid);
                        map.putString("mid", mid);
                        String diagId = TextUtils.isEmpty(localChatLog.diagId) ? "" : localChatLog.diagId;
                        map.putString("diagId", diagId);

                        String patientAge = TextUtils.isEmpty(localChatLog.patientAge) ? "" : localChatLog.patientAge;
                        map.putString("age", patientAge);
                        String gender = String.valueOf(localChatLog.patientGender);
                        map.putString("gender", gender);
                        String patientName = TextUtils.isEmpty(localChatLog.patitentName) ? "" : localChatLog.patitentName;
                        map.putString("name", patientName);
                        String patientId = String.valueOf(localChatLog.patientId);
                        map.putString("patientId", patientId);
                        arr.pushMap(map);
                    }
                }

                successCallBack.invoke(arr);
            }
        });
    }

    /**
     * 显示 Tabbar（空实现）
     * */
    @ReactMethod
    public void showTabbar() {

    }

    /**
     * 隐藏 Tabbar（空实现）
     * */
    @ReactMethod
    public void hideTabbar() {

    }

    /**
     * 显示Tabbar 角标，1..2..3..
     * @param index tabbar 角标下表
     * */
    @ReactMethod
    public void showBottomBadgeIconAtIndex(int index) {
        // Posts to the default EventBus with first argument 1 and the tab index, while
        // hideBottomBadgeIconAtIndex sends 0 for the same index. The badge only changes if a
        // subscriber handles UpdateMainTabBadgeStateEvent.
        EventBus.getDefault().post(new UpdateMainTabBadgeStateEvent(1, index));
    }

    /**
     * 隐藏 Tabbar 角标
     * @param index 角标下标
     * */
    @ReactMethod
    public void hideBottomBadgeIconAtIndex(int index) {
        EventBus.getDefault().post(new UpdateMainTabBadgeStateEvent(0, index));
    }

    /**
     * 处方提交成功，处方页提示并关闭
     * */
    @ReactMethod
    public void prescriptionSubmitSuccess() {
        // Only broadcasts; closing the prescription page is up to subscribers of
        // PrescriptionSubmitEvent.
        EventBus.getDefault().post(new PrescriptionSubmitEvent());
    }

    /**
     * 重新开具处方
     * @param rxId 原处方单id
     * */
    @ReactMethod
    public void reopenPrescription(String rxId) {
        // rxId must be a decimal string; a null or non-numeric value makes Long.parseLong throw
        // NumberFormatException before anything is posted.
        EventBus.getDefault().post(new PrescriptionReopenEvent(Long.parseLong(rxId)));
    }

    /**
     * 获取原生传递过来的参数。
     * 可以在RN 中通过该方法获取原生中的 wsKey 等相关参数，
     * */
    @ReactMethod
    public void getNativeParams(Callback callBack) {
        // The map is built on every call from the current login state, so after a re-login JS gets
        // the new wsKey and pin; tenantType and protocol are fixed strings.
        WritableMap param = Arguments.createMap();
        param.putString("appId", String.valueOf(ClientUtils.APPID));
        param.putString("wsKey", ClientUtils.getWJLoginHelper().getA2());
        param.putString("userPin", ClientUtils.getWJLoginHelper().getPin());
        param.putString("deviceId", DeviceUtil.getDeviceId());
        param.putString("tenantType", "JD1111");
        param.putString("protocol", "https");
        // A React Native Callback may be invoked only once per call, and it is invoked here
        // synchronously, exactly once.
        callBack.invoke(param);
    }

    /**
     * 上传 Event（空实现）
     * */
    @ReactMethod
    public void buryEventTracking(String event) {

    }

    /**
     * 上传 页面开始浏览节点（空实现）
     * */
    @ReactMethod
    public void buryPageStart(String pageId) {

    }

    /**
     * 上传 页面消息节点（空实现）
     * */
    @ReactMethod
    public void buryPageEnd(String pageId) {

    }

    /**
     * Opens the patient remark screen from the chat screen and relays the returned note to JS. The
     * suppression silences the lint restricted-API warning on getFragments().
     */
    @SuppressLint("RestrictedApi")
    @ReactMethod
    public void IHPatinetPushToPatientNotePage(String patientNote, String patientId){
        Activity activity = getCurrentActivity();
        // Only a ChattingActivity is handled; from any other screen the call does nothing.
        if (activity instanceof ChattingActivity){
            List<Fragment> fragments = ((ChattingActivity)activity).getSupportFragmentManager().getFragments();
            for(Fragment f: fragments){
                // The first ChattingPatientFileFragment found is used, and the break keeps a
                // second remark screen from starting if more than one is attached.
                if (f instanceof ChattingPatientFileFragment){
                    ((ChattingPatientFileFragment)f).startPatientRemarkActivity(patientNote, patientId, new PatientNoteCallback() {
                        // The event name is the contract with the JS listener; renaming it on
                        // either side silently drops the note.
                        @Override
                        public void onPatientNoteReturned(String patientNote) {
                            // 把返回的患者备注发给JS端
                            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("sendPatientNoteToPatientArchivesPage", patientNote);
                        }
                    });
                    break;
                }
            }
        }

    }
    /**
     * Closes the remark page from JS. The note is put as the "patientNote" extra on the activity's
     * own launch Intent, and that Intent is returned with RESULT_OK to the starter. Outside a
     * PatientRemarkActivity nothing happens.
     */
    @ReactMethod
    public void IHPatientNotePageBackToPreviousPageWithNote(String patiendNote){
        Activity activity = getCurrentActivity();
        if (activity instanceof PatientRemarkActivity){
            Intent data = activity.getIntent();
            data.putExtra("patientNote", patiendNote);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }

    /**
     * Starts the patient-management sub-page chosen by flag through the hosting
     * PatientManagerFragment, and signals JS with "backToPatinetView" when that page returns. Only
     * fragments directly in the activity's support FragmentManager are searched, not nested child
     * fragments.
     */
    @SuppressLint("RestrictedApi")
    @ReactMethod
    public void navigateToPatientManagePageWithFlag(String flag){
        Activity activity = getCurrentActivity();
        // Does nothing unless the current activity already holds a PatientManagerFragment.
        if (activity instanceof FragmentActivity){
            List<Fragment> fragments = ((FragmentActivity)activity).getSupportFragmentManager().getFragments();
            for(Fragment f: fragments){
                if (f instanceof PatientManagerFragment){
                    ((PatientManagerFragment)f).startPatientManageOtherPageActivity(flag, new PatientManageOtherPageCallback() {
                        // The event carries a null payload, so JS receives only the signal.
                        @Override
                        public void onPatientManageOtherPageReturned() {
                            // 返回React原生路由
                            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("backToPatinetView", null);
                        }
                    });
                    break;
                }
            }
        }

    }

    /**
     * Closes a PatientManageOtherPageActivity with RESULT_OK and its launch Intent as data,
     * emitting nothing to JS itself; from any other screen it does nothing.
     */
    @ReactMethod
    public void emitBackToPatientViewEvent(){
        Activity activity = getCurrentActivity();
        if (activity instanceof PatientManageOtherPageActivity){
            activity.setResult(Activity.RESULT_OK, activity.getIntent());
            activity.finish();
        }
    }
    /**
     * Opens a follow-up web page in a fixed-title web view. Both the sub-URL and the title must be
     * non-empty, so unknown page types do nothing, and so does the teaching-article type while
     * doctor info is absent.
     */
    @ReactMethod
    public void pushFllowUpH5PageWithPageType(String pageType) {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            String url = buildTargetFollowupPageSubUrl(pageType);
            String title = buildTargetFollowupPageTitle(pageType);
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(title)) {
                // The sub-URL already carries its query string, so it is appended to the fixed
                // host unchanged.
                Navigater.goToWebViewActivityWithFixedTitle(activity, "https://app.healthapp.example" + url, title);
            }
        }
    }

    /**
     * Maps a page type to path plus query, with unknown types giving "". For example, "scale"
     * gives "/app/interrogationTableAndScale?pageType=scalePage&single=false", and
     * "interrogationTable" gives the same path with pageType=interrogationPage.
     */
    private String buildTargetFollowupPageSubUrl(String pageType) {
        String pageSubUrl = "";
        // A switch on a String calls hashCode() on it, so a null pageType throws
        // NullPointerException.
        switch (pageType) {
            case "followUpPlan":
                pageSubUrl = "/app/follow_up_list" + "?single=false";
                break;
            case "interrogationTable":
                pageSubUrl = "/app/interrogationTableAndScale" + "?pageType=interrogationPage&single=false";
                break;
            case "scale":
                pageSubUrl = "/app/interrogationTableAndScale" + "?pageType=scalePage&single=false";
                break;
            case "developingTeachingArticle":
                // The article page needs both department ids from Contants.docInfo; while that is
                // null the result stays "" and no page opens.
                if (Contants.docInfo != null) {
                    pageSubUrl = "/app/articlepage" + "?firstDepartmentId=" + Contants.docInfo.firstDepartmentId + "&secondDepartmentId=" + Contants.docInfo.secondDepartmentId;
                }
                break;
        }
        return pageSubUrl;
    }

    /**
     * Keys must match buildTargetFollowupPageSubUrl, because a type present in only one switch
     * yields an empty string that stops navigation.
     */
    private String buildTargetFollowupPageTitle(String pageType) {
        String title = "";
        switch (pageType) {
            case "followUpPlan":
                title = "随访计划";
                break;
            case "interrogationTable":
                title = "问诊表";
                break;
            case "scale":
                title = "量表";
                break;
            case "developingTeachingArticle":
                title = "患教资料";
                break;
        }
        return title;
    }
}
