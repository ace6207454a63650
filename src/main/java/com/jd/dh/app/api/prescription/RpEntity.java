/*
 * Describes one drug line of a prescription. It is either filled field by field from server data
 * or built from an OpenRpEntity by the copying constructor, and RxDetailEntity holds a list of
 * these.
 */
package com.jd.dh.app.api.prescription;

import java.io.Serializable;

/**
 * 处方笺Rx子项
 *
 */
public class RpEntity implements Serializable {
    public String checkerPin;
    public String createdTime;
    public String creator;
    public int days;
    public String doctorPin;
    public int drugAmount;
    public String drugRemarks;
    public String drugUsage;
    private String modified;
    public String modifier;
    public String patientPin;
    private String price;
    public long rxId;
    public boolean rxOpinion;
    public Integer status;
    /**
     * Defaults to an empty string rather than null, and stays that way when built from
     * OpenRpEntity, since that constructor does not set it.
     */
    public String perDosage = ""; // 单次剂量
    public long drugId; // 药品ID
    public String drugName; // 药品名称
    public String drugUnit; // 药品单位
    public String specification; // 规格
    public String usageMethod; // 用法
    public String frequency; // 频次
    public String useUnit; // 用量单位
    public int drugSkuType;
    public String drugSkuUrl;

    /**
     * The no-argument constructor keeps field initializers such as perDosage in effect when Gson
     * creates instances.
     */
    public RpEntity() {
    }

    /**
     * Copies only the drug description: id, name, units, usage, frequency and SKU data.
     * Prescription bookkeeping such as rxId, days, drugAmount, the pins and status keeps its
     * defaults (0, false or null) and must be set afterwards.
     */
    public RpEntity(OpenRpEntity openRpEntity) {
        drugId = openRpEntity.medicineId;
        drugName = openRpEntity.medicineName;
        drugUnit = openRpEntity.packUnit;
        specification = openRpEntity.specification;
        usageMethod = openRpEntity.useType;
        frequency = openRpEntity.useFreq;
        useUnit = openRpEntity.useUnit;
        useUnit = openRpEntity.useUnit;
        drugSkuType = openRpEntity.drugSkuType;
        drugSkuUrl = openRpEntity.drugSkuUrl;
    }
}
