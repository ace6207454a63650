/*
 * Plain holder for one quick-inquiry row: ids, order time, patient details, two label lists and a
 * readed flag, with no JSON annotations.
 */
package com.jd.dh.app.Bean;

import java.util.List;

public class QuickInquiryBean {
    public long diagId;
    public long orderId;
    public long patientId;
    public String orderTime;
    public String patientName;
    public String diseaseDesc;
    public String patientAgeString;
    public int patientSex;
    public List<DiagLabelEntity> diagLabels;//问诊标签
    public List<DiagLabelEntity> specialLabels;//处方标签
    public boolean readed;
}
