package com.jd.dh.app.Bean;

/**
 * Asks for the patient of a quick inquiry.
 */
public class PatientDiagReq {
    public long diagId;
    public long patientId;
}
