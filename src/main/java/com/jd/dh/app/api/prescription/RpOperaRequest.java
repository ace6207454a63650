/*
 * Builds the body of a drug line operation: the caller sets operateType, and parse fills every
 * other field from an existing drug line.
 */
package com.jd.dh.app.api.prescription;

/**
 * One drug line operation of operateDrug: operateType 1 adds, 2 updates, 3 deletes.
 */
public class RpOperaRequest {
    /**
     * Not touched by parse; set it on its own, before or after parsing.
     */
    public int operateType;
    public long rxId;
    public long drugId;
    public String drugName;
    public String drugUnit;
    public String specification;
    public int drugAmount;
    public int days;
    public String perDosage;
    public String useUnit;
    public String usageMethod;
    public String frequency;
    public String drugRemarks;
    public int drugSkuType;
    public String drugSkuUrl;

    /**
     * Copies the drug line's ids and usage into this request.
     */
    public void parse(RpEntity rpEntity) {
        // Only the fields listed here are copied; anything else on rpEntity is left out of the
        // request, and a null rpEntity throws NullPointerException.
        rxId = rpEntity.rxId;
        drugId = rpEntity.drugId;
        drugName = rpEntity.drugName;
        drugUnit = rpEntity.drugUnit;
        specification = rpEntity.specification;
        drugAmount = rpEntity.drugAmount;
        days = rpEntity.days;
        perDosage = rpEntity.perDosage;
        useUnit = rpEntity.useUnit;
        usageMethod = rpEntity.usageMethod;
        frequency = rpEntity.frequency;
        drugRemarks = rpEntity.drugRemarks;
        drugSkuType = rpEntity.drugSkuType;
        drugSkuUrl = rpEntity.drugSkuUrl;
    }
}
