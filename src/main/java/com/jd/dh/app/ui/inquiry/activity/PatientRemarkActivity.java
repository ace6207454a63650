package com.jd.dh.app.ui.inquiry.activity;

import com.jd.dh.app.ui.patient.activity.PatientManageOtherPageActivity;

/**
 * 患者备注: the patient note page, a page of the same patient management React Native module that
 * PatientManageOtherPageActivity hosts; the caller's extras (patientNote, patientId) go to the
 * page. The page hands the edited note back through
 * JDApplicationModule.IHPatientNotePageBackToPreviousPageWithNote, which returns RESULT_OK with the
 * extra patientNote and finishes this activity.
 */
public class PatientRemarkActivity extends PatientManageOtherPageActivity {
}
