package com.jd.dh.app.api.home;

/**
 * The doctor's three certification steps, each as a DocStateHelper STATE_* value (null is not
 * submitted): qualification, online practice and the inquiry service; rxAuth 1 means the doctor
 * may prescribe.
 */
public class HomeDoctorAuditInfo {
    public Integer qualificationStatus;
    public Integer practiceStatus;
    public Integer serviceStatus;
    public int rxAuth;
}
