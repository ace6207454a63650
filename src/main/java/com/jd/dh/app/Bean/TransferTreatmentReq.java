package com.jd.dh.app.Bean;

/**
 * Hands a quick inquiry order on to another department.
 */
public class TransferTreatmentReq {
    public long diagId;
    public long orderId;
    public String firstDepartmentId;
    public String secondDepartmentId;
}
