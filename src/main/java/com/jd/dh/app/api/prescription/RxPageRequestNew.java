package com.jd.dh.app.api.prescription;

/**
 * One page of the doctor's prescriptions; a null rxStatus (left out of the JSON) asks for all.
 */
public class RxPageRequestNew {
    public Integer rxStatus;
    public int pageNo;
    public int pageSize;
}
