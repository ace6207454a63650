/*
 * Serializable record of one inquiry's details as Gson maps it: ids for the inquiry, vender and
 * order, integer status and prescription codes, the nested Doctor and Patient, and session fields
 * such as sid and mid. Most fields carry @Expose. hasTextUnFinished, prescriptionType, enableRx,
 * sid, mid, the two request-diag fields and restRightsNum carry only @SerializedName, so a Gson
 * instance that keeps only exposed fields would skip them.
 */
package com.jd.dh.app.Bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Java serialization walks the nested doctor and patient too, so writing an instance succeeds only
 * if the Doctor and Patient objects it holds are Serializable themselves.
 */
public class InquiryDetailEntity implements Serializable{
    @Expose
    @SerializedName("diagId")
    public long diagId;
    @Expose
    @SerializedName("venderId")
    public long venderId;
    @Expose
    @SerializedName("orderId")
    public long orderId;
    @Expose
    @SerializedName("delpStatus")
    public int delpStatus;
    @Expose
    @SerializedName("hasRx")
    public int hasRx;
    @Expose
    @SerializedName("diagStu")
    public int diagStu;
    @Expose
    @SerializedName("diagStuDesc")
    public String diagStuDesc;
    @Expose
    @SerializedName("timeout")
    public int timeout;
    @Expose
    @SerializedName("helpline")
    public String helpline;
    @Expose
    @SerializedName("interrogationReferral")
    public int interrogationReferral;
    @Expose
    @SerializedName("rxStu")
    public int rxStu;
    @Expose
    @SerializedName("rxType")
    public int rxType;
    @Expose
    @SerializedName("doctorRxAuth")
    public int doctorRxAuth;
    @Expose
    @SerializedName("doctor")
    public Doctor doctor;
    @Expose
    @SerializedName("newAfterDiag")
    public boolean newAfterDiag;
    @Expose
    @SerializedName("tenantType")
    public String tenantType;
    @SerializedName("hasTextUnFinished")
    public boolean hasTextUnFinished;
    /**
     * The Java name differs from the JSON key: JSON reads and writes it as rxHasDiag, while code
     * uses prescriptionType.
     */
    @SerializedName("rxHasDiag")
    public int prescriptionType;
    @SerializedName("enableRx")
    public int enableRx;//	1= 可以开处方 0=不能开处方
    @Expose
    @SerializedName("patient")
    public Patient patient;
    @SerializedName("sid")
    public String sid;
    @SerializedName("mid")
    public long mid;
    @SerializedName("needLoadOtherSid")
    public boolean needLoadOtherSid;//是否需要加载另一个会话
    @SerializedName("sidOfRequestDiag")
    public String sidOfRequestDiag;//加号时的sid
    @SerializedName("midOfRequestDiag")
    public long midOfRequestDiag;
    @SerializedName("restRightsNum")
    public int restRightsNum;

    @Expose
    @SerializedName("businessType")
    public int businessType;
    @Expose
    @SerializedName("serviceType")
    public int serviceType;

}
