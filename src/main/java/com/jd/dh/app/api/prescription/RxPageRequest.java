/*
 * Request body for one page of prescriptions: page number and size, plus filters on diagnosis,
 * prescription, patient, status and tenant.
 */
package com.jd.dh.app.api.prescription;

public class RxPageRequest {

    public long diagId;
    public int pageNo;
    public int pageSize;
    public String patientName;
    public int patientSex;
    public long rxId;
    public int rxStatus;
    public String tenantType;

}
