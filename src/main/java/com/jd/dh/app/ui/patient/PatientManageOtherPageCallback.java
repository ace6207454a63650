package com.jd.dh.app.ui.patient;

/**
 * Told when the patient page opened from the patient list (request 22) comes back with RESULT_OK.
 */
public interface PatientManageOtherPageCallback {
    void onPatientManageOtherPageReturned();
}
