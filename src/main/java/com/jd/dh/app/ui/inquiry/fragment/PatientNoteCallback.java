package com.jd.dh.app.ui.inquiry.fragment;

/**
 * Receives the patient note the remark page hands back.
 */
public interface PatientNoteCallback {
    void onPatientNoteReturned(String patientNote);
}
