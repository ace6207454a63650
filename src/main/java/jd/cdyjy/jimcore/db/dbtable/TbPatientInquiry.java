package jd.cdyjy.jimcore.db.dbtable;

import jd.cdyjy.jimcore.core.dblib.annotation.Column;
import jd.cdyjy.jimcore.core.dblib.annotation.Table;
import jd.cdyjy.jimcore.core.dblib.entity.TbBase;

/**
 * The patient of an inquiry, one row per diagId (unique index u9), found by the chat's sid.
 */
@Table(name = "patient_inquiry")
public class TbPatientInquiry extends TbBase {
    @Column(column = "diagId")
    public String diagId;
    @Column(column = "sid")
    public String sid;
    @Column(column = "patientId")
    public long patientId;
    @Column(column = "patientName")
    public String patientName;
    @Column(column = "patientAge")
    public String patientAge;
    @Column(column = "patientGender")
    public int patientGender;
}
