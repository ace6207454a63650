package com.jd.dh.app.doctorCertify;

import android.content.Context;

import com.jd.dh.app.api.home.HomeDoctorAuditInfo;

/**
 * A screen that shows the doctor's certification state.
 */
public interface DoctorCertifyInterface {

    /**
     * Asks DoctorCertifyImp for the state.
     */
    void getDoctorCertify();

    /**
     * The state arrived; null means the doctor has not certified.
     */
    void handleDoctorCertifySuccess(HomeDoctorAuditInfo doctorAuditInfo, Context context);

    void handleDoctorCertifyError(String errorCode, Context context);
}
