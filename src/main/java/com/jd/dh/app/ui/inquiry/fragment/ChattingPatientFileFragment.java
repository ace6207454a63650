package com.jd.dh.app.ui.inquiry.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.jd.dh.app.Bean.InquiryDetailEntity;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.login.wjlogin.ClientUtils;
import com.jd.dh.app.module.JDReactPackage;
import com.jd.dh.app.ui.inquiry.activity.PatientRemarkActivity;
import com.jd.dh.app.utils.DeviceUtil;
import com.jingdong.common.jdreactFramework.activities.JDReactNativeFragment;
import com.jingdong.common.jdreactFramework.download.PluginVersion;
import com.jingdong.common.jdreactFramework.download.ReactNativeFileManager;
import com.jingdong.common.jdreactFramework.preload.JDReactModuleEntity;

import java.io.File;

/**
 * The chat screen's patient file tab: the patient page of the patient-management React Native
 * module (controller type 3, as PatientManageOtherPageActivity opens it) for the chat's patient.
 * Its "edit note" action opens PatientRemarkActivity and hands the saved note back.
 */
public class ChattingPatientFileFragment extends JDReactNativeFragment {
    private static final String MODULE_NAME = "JDReactPatientManagement";
    private static final int REQUEST_CODE_PATIENT_REMARK = 23;

    private FrameLayout frameRootView;
    private ReactRootView reactRootView;
    private PatientNoteCallback patientNoteCallback;

    public static ChattingPatientFileFragment newInstance(@NonNull InquiryDetailEntity inquiryDetail) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("inquiry_detail", inquiryDetail);
        ChattingPatientFileFragment fragment = new ChattingPatientFileFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        frameRootView = new FrameLayout(inflater.getContext());
        if (reactRootView != null) {
            frameRootView.addView(reactRootView);
        }
        return frameRootView;
    }

    @Override
    protected JDReactModuleEntity getReactEntity() {
        InquiryDetailEntity inquiryDetail = (InquiryDetailEntity) getArguments().getSerializable("inquiry_detail");
        Bundle paramBundle = new Bundle();
        paramBundle.putString("ws_key", ClientUtils.getWJLoginHelper().getA2());
        paramBundle.putString("userPin", ClientUtils.getWJLoginHelper().getPin());
        paramBundle.putString("deviceId", DeviceUtil.getDeviceId());
        paramBundle.putString("controllerType", "3");
        paramBundle.putString("patientId", String.valueOf(inquiryDetail.patient.id));
        return new JDReactModuleEntity(MODULE_NAME, MODULE_NAME, paramBundle);
    }

    @Override
    protected Intent getCreateIntent() {
        Intent intent = new Intent();
        intent.putExtra("type", 4);
        intent.putExtra("forceCheckUpdate", false);
        intent.putExtra("forceLoadAfterUpdateCheck", true);
        return intent;
    }

    @Override
    public void initView(ReactRootView reactRootView, String module, boolean isHiddenTitle, String version, String resource) {
        this.reactRootView = reactRootView;
        if (!TextUtils.isEmpty(version) && !TextUtils.isEmpty(resource) && frameRootView != null) {
            frameRootView.addView(reactRootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public ReactPackage getReactPackage() {
        return new JDReactPackage();
    }

    @Override
    public String getBundlePath() {
        PluginVersion pluginAbstractInfo = ReactNativeFileManager.getPluginDir(DoctorHelperApplication.instance, MODULE_NAME);
        return pluginAbstractInfo != null && pluginAbstractInfo.pluginDir != null ?
                pluginAbstractInfo.pluginDir + File.separator + MODULE_NAME + ".jsbundle"
                : null;
    }

    /**
     * Opens the remark page with the current note; the note it returns ("patientNote") goes to the
     * callback.
     */
    public void startPatientRemarkActivity(String patientNote, String patientId, PatientNoteCallback callback) {
        patientNoteCallback = callback;
        Intent intent = new Intent(getActivity(), PatientRemarkActivity.class);
        intent.putExtra("patientNote", patientNote);
        intent.putExtra("patientId", patientId);
        startActivityForResult(intent, REQUEST_CODE_PATIENT_REMARK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PATIENT_REMARK && resultCode == Activity.RESULT_OK
                && data != null && patientNoteCallback != null) {
            patientNoteCallback.onPatientNoteReturned(data.getStringExtra("patientNote"));
        }
    }
}
