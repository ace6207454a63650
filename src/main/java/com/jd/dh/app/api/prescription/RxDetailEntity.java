/*
 * Holds a full prescription as returned for display: header data on the doctor, patient, hospital,
 * store and review, plus the drug lines in rxItemDTOS. Its one piece of logic, getAgeString, turns
 * the patient's age text into a display string through Patient.
 */
package com.jd.dh.app.api.prescription;

import com.jd.dh.app.api.Bean.Patient;
import com.jd.dh.app.utils.Logger;

import java.util.List;

/**
 * 处方笺 RP 详情
 *
 */
public class RxDetailEntity {
    public String ageString;
    public String businessData;
    public int businessType;
    public boolean byDiag; //是否由诊断开出
    public String checkedTime;//审核通过时间
    public String checkerName;// 审核人姓名
    public String checkerPin;//审核人pin
    public String checkerSignature;//审核人签名
    public String createdTime;//创建时间
    public String creator;//处方笺创建人
    public long departmentCode; //科室编号
    public String departmentName;
    public long diagId;//诊断单ID
    public String diagnosisCode;
    public String diagnosisName;
    public String doctorName;//医生名字
    public String doctorPhone;
    public String doctorPin;//医生pin
    public String doctorSignature;//签名
    public Integer drugLimit;
    public String drugNames;
    public String effectiveTime;//生效时间
    public long hospitalCode;//医院编码
    public String hospitalName;
    public String hospitalTag;
    public String hospitalTitleName;//医院职称名字
    public long hospitalVenderId;
    public boolean isPreview;//是否为预览
    public String modified;
    public String modifier;
    public String originRxId;
    public long parentRxId;
    public String patientAge;//年龄
    public long patientId;//患者id
    public String patientName;//患者名字
    public String patientPhone;
    public String patientPin;//患者pin
    public int patientSex;//患者性别
    public String rxExpiry;//处方有效期
    public int rxHasDiag; // 是否由诊断开出
    public long rxId;//处方单id
    /**
     * Each entry is one drug line; the field stays null when the payload omits it, so check it
     * before iterating.
     */
    public List<RpEntity> rxItemDTOS;//药品列表
    public String rxOpinion;//处方备注(审方意见)
    public String rxPic;
    public String rxRemarks;
    public String rxSignUrl;
    public int rxStatus;
    public int source;//来源
    public int status;
    public long storeId;
    public String storeName;//开方门店名字
    public String verificationExpire;
    public int verificationStatus;

    /**
     * Parses patientAge as a whole number and hands both that number and the raw ageString to
     * Patient.getPatientAgeString, which decides the display text. A null, empty, out-of-range or
     * non-numeric patientAge throws NumberFormatException, which is logged and leaves age at 0;
     * for example "42" gives 42, while "4.5" or null gives 0.
     */
    public String getAgeString() {
        int age = 0;
        try {
            age = Integer.valueOf(patientAge);
        } catch (NumberFormatException e) {
            Logger.e("age", e);
        }
        return Patient.getPatientAgeString(ageString, age);
    }

}
