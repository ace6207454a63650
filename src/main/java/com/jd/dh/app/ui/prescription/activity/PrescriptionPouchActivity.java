/*
 * Hosts the React Native prescription module inside an activity and uses the launching intent to
 * choose which screen it opens and what data it receives. onCreate reads the prescription id,
 * diagnosis and remarks, adds loader flags to the intent and registers for EventBus events.
 * getReactEntity then builds a bundle holding login data, a route name and a JSON params string. A
 * submit event from the module closes the screen with RESULT_OK, a reopen event starts a reopen
 * edit screen, and onDestroy unregisters from the bus.
 */
package com.jd.dh.app.ui.prescription.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.facebook.react.ReactPackage;
import com.google.gson.Gson;
import com.jd.dh.app.api.home.HomeDoctorAuditInfo;
import com.jd.dh.app.api.mine.DocInfoEntity;
import com.jd.dh.app.config.Contants;
import com.jd.dh.app.data.DoctorInfoManager;
import com.jd.dh.app.login.wjlogin.ClientUtils;
import com.jd.dh.app.module.JDReactPackage;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.dh.app.utils.eventBus.PrescriptionReopenEvent;
import com.jd.dh.app.utils.eventBus.PrescriptionSubmitEvent;
import com.jingdong.common.jdreactFramework.activities.JDReactNativeBasePureActivity;
import com.jingdong.common.jdreactFramework.download.PluginVersion;
import com.jingdong.common.jdreactFramework.download.ReactNativeFileManager;
import com.jingdong.common.jdreactFramework.preload.JDReactModuleEntity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PrescriptionPouchActivity extends JDReactNativeBasePureActivity {


    private String diagnosis;
    private String rxRemark;
    private long rxId;

    /**
     * 从诊断进入RN开方
     */
    public static final int LAUNCH_TYPE_NORMAL = 0;
    /**
     * 处方预览后返回修改RN开方
     */
    public static final int LAUNCH_TYPE_PREVIEW = 1;
    /**
     * 重开处方
     */
    public static final int LAUNCH_TYPE_REOPEN = 2;

    public static final String REQ_PARAM_LAUNCH_TYPE = "launch_type";
    public static final String REQ_PARAM_DIAGNOSIS = "rx_diagnosis";
    public static final String REQ_PARAM_RXID = "rx_id";
    public static final String REQ_PARAM_DIAG_ID = "diag_id";
    public static final String REQ_PARAM_REMARKS = "rx_remarks";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A missing rx_id gives -1, which is passed on to the module unchanged as rxId.
        rxId = getIntent().getLongExtra(REQ_PARAM_RXID, -1);
        // These extras are written before super.onCreate, so anything that reads the intent while
        // the superclass is being created already sees them.
        getIntent().putExtra("type", 4);
        diagnosis = getIntent().getStringExtra(REQ_PARAM_DIAGNOSIS);
        rxRemark = getIntent().getStringExtra(REQ_PARAM_REMARKS);
        getIntent().putExtra("forceCheckUpdate", false);
        //在启动时，强制检测db中插件是否可用
        getIntent().putExtra("forceLoadAfterUpdateCheck", true);
        super.onCreate(savedInstanceState);
        // Registration comes after super.onCreate and is undone in onDestroy; the two
        // onEventMainThread methods receive events only while the activity is registered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected JDReactModuleEntity getReactEntity() {
        Bundle paramBundle = new Bundle();
        String routeName = getIntent().getStringExtra("routeName");
        //公共参数
        paramBundle.putString("ws_key", ClientUtils.getWJLoginHelper().getA2());
        String pin = ClientUtils.getWJLoginHelper().getPin();
        paramBundle.putString("userPin", pin);

        // The shared doctor info is created when absent, and its pin is filled from the login
        // helper when empty, because the consultSummary route reads its fields.
        if (Contants.docInfo == null) {
            Contants.docInfo = new DocInfoEntity();
        }
        if (TextUtils.isEmpty(Contants.docInfo.pin)){
            Contants.docInfo.pin = pin;
        }

        Map<String, Object> maps = new HashMap<>();

        // A routeName that is null or matches none of the handled names ends in this branch with
        // no routeName put and an empty map, so params becomes {}.
        if (!"prescription".equals(routeName) && !"prescriptionPreview".equals(routeName)) {
            if ("consultSummaryPreview".equals(routeName)) {
                paramBundle.putString("routeName", routeName);
                maps.put("byDiag", getIntent().getBooleanExtra("byDiag", false));
                maps.put("diagId", getIntent().getLongExtra(REQ_PARAM_DIAG_ID, -1));
                maps.put("rxId", rxId);
            } else if ("consultSummary".equals(routeName)) {
                /**
                 * 问诊小结传入的参数
                 */
                paramBundle.putString("routeName", routeName);
                maps.put("patientName", getIntent().getStringExtra("patientName"));//病人姓名
                maps.put("patientSex", getIntent().getIntExtra("patientSex", 1));//性别
                maps.put("patientAge", getIntent().getStringExtra("patientAge"));//年龄
                maps.put("byDiag", getIntent().getBooleanExtra("byDiag", false));
                maps.put("diagId", getIntent().getLongExtra(REQ_PARAM_DIAG_ID, -1));
                maps.put("doctorPin", Contants.docInfo.pin);
                maps.put("doctorName", Contants.docInfo.name);
                maps.put("doctorTitle", Contants.docInfo.titleName);
                maps.put("departmentCode", Contants.docInfo.secondDepartmentId);
                maps.put("departmentName", Contants.docInfo.secondDepartmentName);
                maps.put("patientId", "" + getIntent().getLongExtra("patientId", -1));//患者id
            } else if ("medicationManage".equals(routeName)) {
                paramBundle.putString("routeName", routeName);
                maps.put("authFlag", getIntent().getBooleanExtra("authFlag", false));
                maps.put("tenantType", "JD1111");
            }
        } else {
            //开方页传入的参数
            paramBundle.putString("routeName", "prescription");
            maps.put("diagId", getIntent().getLongExtra(REQ_PARAM_DIAG_ID, -1));
            maps.put("rxId", rxId);
            // Without a launch_type extra the module gets LAUNCH_TYPE_PREVIEW, which is 1, not
            // LAUNCH_TYPE_NORMAL.
            maps.put("launchType", getIntent().getIntExtra(REQ_PARAM_LAUNCH_TYPE, LAUNCH_TYPE_PREVIEW));
            if ("prescriptionPreview".equals(routeName)) {//处方预览额外传入诊断、备注及患者信息
                maps.put("diagnosis", diagnosis);
                maps.put("rxRemarks", rxRemark);
                maps.put("byDiag", getIntent().getBooleanExtra("byDiag", false));
                // The patient id is sent as a string, so a missing id becomes "-1".
                maps.put("patientId", "" + getIntent().getLongExtra("patientId", -1));//患者id
                maps.put("patientName", getIntent().getStringExtra("patientName"));//患者姓名
                maps.put("patientSex", getIntent().getIntExtra("patientSex", 1));//患者性别
            }
        }

        // Gson turns the map into one JSON string, for example
        // {"diagId":5,"rxId":-1,"launchType":1} for a plain prescription launch with diag id 5 and
        // no other extras; the key order follows the HashMap and is not fixed.
        paramBundle.putString("params", new Gson().toJson(maps));
        return new JDReactModuleEntity("JDReactJDDoctorPrescription", "JDReactJDDoctorPrescription", paramBundle);
    }

    @Override
    public boolean showLoading() {
        return true;
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public void clearImageMemory() {

    }

    @Override
    public ReactPackage getReactPackage() {
        return new JDReactPackage();
    }

    @Override
    public String getRNTitle() {
        return "";
    }

    @Override
    public boolean isHiden() {
        return true;
    }

    @Override
    public boolean launchMpage(String s) {
        return false;
    }

    @Override
    public boolean launchActivityWithOpenapp(String s) {
        return false;
    }

    @Override
    public Fragment createMFragement(String s) {
        return null;
    }

    @Override
    public void enablePV(boolean b) {

    }

    /**
     * 开方成功后提示并关闭页面
     */
    public void onEventMainThread(PrescriptionSubmitEvent prescriptionSubmitEvent) {
        // EventBus calls this on the main thread when a submit event is posted, and the OK result
        // tells the caller that the prescription went through.
        ToastUtils.show(this, "开方成功");
        setResult(Activity.RESULT_OK);
        finish();
    }

    public void onEventMainThread(PrescriptionReopenEvent reopenEvent) {
        // Starts the edit screen for the event's prescription id without finishing this activity.
        PrescriptionEditActivity.gotoReopenPrescription(this, reopenEvent.rxId);
    }

    /*处方权判断*/
    public boolean hasRxAuth() {
        HomeDoctorAuditInfo docInfo = DoctorInfoManager.getInstance().getDoctorAudit(this, ClientUtils.getWJLoginHelper().getPin());
        // True only when audit info exists for the current pin and its rxAuth is exactly 1.
        return docInfo != null && docInfo.rxAuth == 1;
    }

    @Override
    public String getBundlePath() {
        // Builds <pluginDir>/JDReactJDDoctorPrescription.jsbundle, and returns null when either
        // the plugin record or its directory is missing.
        PluginVersion pluginAbstractInfo = ReactNativeFileManager.getPluginDir(this, "JDReactJDDoctorPrescription");
        if (pluginAbstractInfo != null) {
            if (pluginAbstractInfo.pluginDir != null) {
                return pluginAbstractInfo.pluginDir + File.separator + "JDReactJDDoctorPrescription" + ".jsbundle";
            }
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering after super.onDestroy stops event delivery to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
