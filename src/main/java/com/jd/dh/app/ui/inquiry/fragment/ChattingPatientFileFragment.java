/*
 * Shows the patient page of a React Native module for the chat's patient, through the
 * getReactEntity hook of PatientManagerFragment. newInstance puts the inquiry detail into the
 * arguments, and getReactEntity reads it back to build the page parameters.
 * startPatientRemarkActivity stores a callback and opens the remark screen for a result.
 * onActivityResult hands the returned note to that callback.
 */
package com.jd.dh.app.ui.inquiry.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.jd.dh.app.Bean.InquiryDetailEntity;
import com.jd.dh.app.login.wjlogin.ClientUtils;
import com.jd.dh.app.ui.inquiry.activity.PatientRemarkActivity;
import com.jd.dh.app.ui.patient.fragment.PatientManagerFragment;
import com.jd.dh.app.utils.DeviceUtil;
import com.jingdong.common.jdreactFramework.preload.JDReactModuleEntity;

/**
 * The chat screen's patient file tab: the patient page of the patient-management React Native
 * module (controller type 3, as PatientManageOtherPageActivity opens it) for the chat's patient.
 * Its "edit note" action opens PatientRemarkActivity and hands the saved note back.
 */
public class ChattingPatientFileFragment extends PatientManagerFragment {
    /**
     * Passed as both of the first two arguments to JDReactModuleEntity.
     */
    private static final String MODULE_NAME = "JDReactPatientManagement";
    /**
     * Marks the remark screen's result so that onActivityResult can tell it apart.
     */
    private static final int REQUEST_CODE_PATIENT_REMARK = 23;

    /**
     * Set by startPatientRemarkActivity and read when the result arrives; it stays set after use.
     */
    private PatientNoteCallback patientNoteCallback;

    public static ChattingPatientFileFragment newInstance(@NonNull InquiryDetailEntity inquiryDetail) {
        Bundle bundle = new Bundle();
        // putSerializable requires InquiryDetailEntity to be Serializable, and the same key is
        // read back in getReactEntity.
        bundle.putSerializable("inquiry_detail", inquiryDetail);
        ChattingPatientFileFragment fragment = new ChattingPatientFileFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected JDReactModuleEntity getReactEntity() {
        // Relies on arguments set through newInstance; inquiryDetail.patient must also be
        // non-null.
        InquiryDetailEntity inquiryDetail = (InquiryDetailEntity) getArguments().getSerializable("inquiry_detail");
        Bundle paramBundle = new Bundle();
        // The page receives the login ticket, the user pin, the device id, controller type "3" and
        // the patient id as a decimal string.
        paramBundle.putString("ws_key", ClientUtils.getWJLoginHelper().getA2());
        paramBundle.putString("userPin", ClientUtils.getWJLoginHelper().getPin());
        paramBundle.putString("deviceId", DeviceUtil.getDeviceId());
        paramBundle.putString("controllerType", "3");
        paramBundle.putString("patientId", String.valueOf(inquiryDetail.patient.id));
        return new JDReactModuleEntity(MODULE_NAME, MODULE_NAME, paramBundle);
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
        // Starting from the fragment sends the result to this fragment's onActivityResult rather
        // than only to the activity's.
        startActivityForResult(intent, REQUEST_CODE_PATIENT_REMARK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen, a missing intent or an unset callback skips the callback.
        if (requestCode == REQUEST_CODE_PATIENT_REMARK && resultCode == Activity.RESULT_OK
                && data != null && patientNoteCallback != null) {
            patientNoteCallback.onPatientNoteReturned(data.getStringExtra("patientNote"));
        }
    }
}
