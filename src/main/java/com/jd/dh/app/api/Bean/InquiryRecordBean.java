/*
 * Holds one consultation record as Gson parses it from JSON. The @SerializedName alternates let
 * differently shaped responses fill the same field. Transient fields, such as the last-message
 * values and the timeout-display values, are skipped by Gson and hold only what code later sets
 * through the setters. getAgeString falls back to Patient.getPatientAgeString for its text. The
 * static covertInquiryRecord copies most values into an InquireBean, which is how Patient turns
 * its raw record list into InquireBean lists.
 */
package com.jd.dh.app.api.Bean;

import com.google.gson.annotations.SerializedName;
import com.jd.dh.app.Bean.DiagLabelEntity;

/**
 * For each annotated field, the first JSON key read is the SerializedName value and any alternate
 * is also accepted; when serializing, Gson writes the value name, so gender is written back as
 * patientSex and name as patientName.
 */
public class InquiryRecordBean extends BaseBean {
    /**
     * 服务类型
     */
    private int serviceType;
    /**
     * 年龄
     */
    private int age;
    /**
     * 年龄字符串
     */
    @SerializedName(value = "patientAgeString",alternate = "ageString")
    private String ageString;
    /**
     * 应用标识
     */
    private String app;
    /**
     * 预约时间
     */
    private long appointmentTime;
    /**
     * 业务类型
     */
    private int businessType;
    /**
     * 取消代码
     */
    private int cancelCode;
    /**
     * 取消原因
     */
    private String cancelReason;
    /**
     * 取消状态
     */
    private int cancelStatus;
    /**
     * 诊断描述
     */
    @SerializedName(value = "diagDesc",alternate = {"cancelDesc","finishReason"})
    private String diagDesc;
    /**
     * 诊断ID
     */
    @SerializedName(alternate = "diagId", value = "platformDiagId")
    private long diagId;
    /**
     * 诊断标签
     */
    private DiagLabelEntity diagLabel;
    /**
     * 诊断开始时间
     */
    private long diagStartTime;
    /**
     * 诊断状态
     */
    @SerializedName(value = "diagStatus",alternate = "diagnoseStatus")
    private int diagStatus;
    /**
     * 诊断类型
     */
    private int diagType;
    /**
     * 疾病描述
     */
    private String diseaseDesc;
    /**
     * 疾病图片
     */
    @SerializedName(value = "diseasePics",alternate = "diseasePic")
    private String diseasePics;

    /**
     * 医生ID
     */
    private long doctorId;
    /**
     * 免费回复次数
     */
    @SerializedName(alternate = "replyLimitNumbers", value = "freeReplyCount")
    private int freeReplyCount;
    /**
     * 性别
     */
    @SerializedName(value = "patientSex",alternate = "gender")
    private int gender;
    /**
     * 有处方
     */
    private int hasRx;
    /**
     * 是否已读
     */
    private int isRead;
    /**
     * 是Rx编辑
     */
    private int isRxEdit;
    /**
     * 上一条消息
     */
    private transient String lastMessage;
    /**
     * 最后一条消息作者
     */
    private transient String lastMessageAuthor;
    /**
     * 上一个消息时间
     */
    private transient String lastMessageTime;
    /**
     * 患者姓名
     */
    @SerializedName(value = "patientName", alternate = "name")
    private String name;
    /**
     * 公证
     */
    private int notarize;
    /**
     * 订单ID
     */
    private long orderId;
    /**
     * 下单时间
     */
    private long orderTime;
    /**
     * 患者ID
     */
    private long patientId;
    /**
     * 患者pin
     */
    @SerializedName(value = "userPin",alternate = "patientPin")
    private String patientPin;
    /**
     * 支付状态
     */
    private int payStatus;
    /**
     * 提示消息
     */
    private String promptMessage;
    /**
     * 拒绝诊断描述
     */
    private String rejectDiagDesc;
    /**
     * 拒绝诊断代码
     */
    private int rejectedDiagCode;
    /**
     * 剩余免费回复计数
     */
    @SerializedName(value = "remainFreeReplyCount",alternate = "remainTimes")
    private int remainFreeReplyCount;
    /**
     * 医生处方权限
     */
    @SerializedName("doctorRxAuth")
    private int rxAuth;
    /**
     * 处方ID
     */
    private long rxId;
    /**
     * 最终处方状态
     */
    @SerializedName(value = "rxFinalStatus",alternate = "rxStu")
    private int rxStu;
    /**
     * 处方类型
     */
    @SerializedName("rxType")
    private int rxType;

    /**
     * 服务类型字符串
     */
    private String serviceTypeString;
    /**
     * sid
     */
    private String sid;
    /**
     * 超时
     */
    @SerializedName(value = "timeOut",alternate = "timeout")
    private long timeout;
    /**
     * 医治消息
     */
    private String treatmentMessage;
    /**
     * 未读第一内容
     */
    private String unreadFirstContent;
    /**
     * 未读第一条时间
     */
    private long unreadFirstTime;
    /**
     * 未阅读消息数
     */
    private int unreadNum;
    /**
     * 是否已超时
     */
    private transient boolean isTimeoutOver;
    /**
     * 期限
     */
    private transient String overTime;
    /**
     * 剩余时间
     */
    private transient long leftTime;
    /**
     * 是否小于24小时
     */
    private transient boolean lessThan24Hour;
    
    
    /**
     * Read from JSON key remainFreeReplyCount, or remainTimes when the response uses that name; a
     * missing key leaves 0.
     */
    public int getRemainFreeReplyCount() {
        return remainFreeReplyCount;
    }
    

    public void setRemainFreeReplyCount(int remainFreeReplyCount) {
        this.remainFreeReplyCount = remainFreeReplyCount;
    }

    /**
     * Read from freeReplyCount or replyLimitNumbers; like the other int fields, a missing key
     * leaves 0 rather than null, so 0 cannot be told apart from an absent value.
     */
    public int getFreeReplyCount() {
        return freeReplyCount;
    }
    
    
    public void setFreeReplyCount(int freeReplyCount) {
        this.freeReplyCount = freeReplyCount;
    }
    
    /**
     * JSON key userPin, with patientPin accepted as the alternate; serializing writes it back
     * under userPin.
     */
    public String getPatientPin() {
        return patientPin;
    }
    
    public void setPatientPin(String patientPin) {
        this.patientPin = patientPin;
    }
    
    /**
     * Filled from JSON key platformDiagId, with diagId accepted as the alternate name.
     */
    public long getDiagId() {
        return diagId;
    }
    
    public void setDiagId(long diagId) {
        this.diagId = diagId;
    }
    
    /**
     * Read from rxFinalStatus, falling back to the key rxStu.
     */
    public int getRxStu() {
        return rxStu;
    }
    
    public void setRxStu(int rxStu) {
        this.rxStu = rxStu;
    }
    
    /**
     * Only the JSON key doctorRxAuth fills this field; a key named rxAuth is not read.
     */
    public int getRxAuth() {
        return rxAuth;
    }
    
    public void setRxAuth(int rxAuth) {
        this.rxAuth = rxAuth;
    }
    
    public int getRxType() {
        return rxType;
    }

    public void setRxType(int rxType) {
        this.rxType = rxType;
    }

    public String getDiseaseDesc() {
        return diseaseDesc;
    }

    public void setDiseaseDesc(String diseaseDesc) {
        this.diseaseDesc = diseaseDesc;
    }

    public String getTreatmentMessage() {
        return treatmentMessage;
    }

    public void setTreatmentMessage(String treatmentMessage) {
        this.treatmentMessage = treatmentMessage;
    }

    public long getDiagStartTime() {
        return diagStartTime;
    }

    public void setDiagStartTime(long diagStartTime) {
        this.diagStartTime = diagStartTime;
    }

    public String getUnreadFirstContent() {
        return unreadFirstContent;
    }

    public void setUnreadFirstContent(String unreadFirstContent) {
        this.unreadFirstContent = unreadFirstContent;
    }

    public int getRejectedDiagCode() {
        return rejectedDiagCode;
    }

    public void setRejectedDiagCode(int rejectedDiagCode) {
        this.rejectedDiagCode = rejectedDiagCode;
    }
    
    /**
     * Read from patientName, or from name.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Raw numeric age; getAgeString gives the display text, preferring the server's string when
     * one is present.
     */
    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /**
     * Returns ageString (JSON key patientAgeString or ageString) when it is non-empty, otherwise
     * the age followed by 岁; for example, empty text and age 7 give "7岁". The stored field itself
     * is not changed.
     */
    public String getAgeString() {
        return Patient.getPatientAgeString(ageString, age);
    }

    public void setAgeString(String ageString) {
        this.ageString = ageString;
    }

    /**
     * Filled from patientSex or gender.
     */
    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getCancelStatus() {
        return cancelStatus;
    }

    public void setCancelStatus(int cancelStatus) {
        this.cancelStatus = cancelStatus;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public int getNotarize() {
        return notarize;
    }

    public void setNotarize(int notarize) {
        this.notarize = notarize;
    }

    /**
     * Kept as an int here; covertInquiryRecord treats only the value 1 as true.
     */
    public int getIsRxEdit() {
        return isRxEdit;
    }
    
    public void setIsRxEdit(int isRxEdit) {
        this.isRxEdit = isRxEdit;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    /**
     * Filled from diagStatus or diagnoseStatus.
     */
    public int getDiagStatus() {
        return diagStatus;
    }

    public void setDiagStatus(int diagStatus) {
        this.diagStatus = diagStatus;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public String getServiceTypeString() {
        return serviceTypeString;
    }

    public void setServiceTypeString(String serviceTypeString) {
        this.serviceTypeString = serviceTypeString;
    }

    public long getAppointmentTime() {
        return appointmentTime;
    }

    public void setAppointmentTime(long appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    public long getRxId() {
        return rxId;
    }

    public void setRxId(long rxId) {
        this.rxId = rxId;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public long getUnreadFirstTime() {
        return unreadFirstTime;
    }

    public void setUnreadFirstTime(long unreadFirstTime) {
        this.unreadFirstTime = unreadFirstTime;
    }

    public String getRejectDiagDesc() {
        return rejectDiagDesc;
    }

    public void setRejectDiagDesc(String rejectDiagDesc) {
        this.rejectDiagDesc = rejectDiagDesc;
    }

    public int getUnreadNum() {
        return unreadNum;
    }

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }

    /**
     * JSON key timeOut, or timeout in lower case.
     */
    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    /**
     * This flag and the overTime, leftTime and lessThan24Hour fields are transient: Gson neither
     * reads nor writes them, so they hold false, null or 0 until code sets them.
     */
    public boolean isTimeoutOver() {
        return isTimeoutOver;
    }

    public void setTimeoutOver(boolean timeoutOver) {
        isTimeoutOver = timeoutOver;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getOverTime() {
        return overTime;
    }

    public void setOverTime(String overTime) {
        this.overTime = overTime;
    }

    public long getLeftTime() {
        return leftTime;
    }

    public void setLeftTime(long leftTime) {
        this.leftTime = leftTime;
    }

    public boolean isLessThan24Hour() {
        return lessThan24Hour;
    }

    public void setLessThan24Hour(boolean lessThan24Hour) {
        this.lessThan24Hour = lessThan24Hour;
    }

    /**
     * Three keys feed this field: diagDesc, cancelDesc and finishReason; if one response holds
     * more than one of them, Gson keeps whichever it reads last.
     */
    public String getDiagDesc() {
        return diagDesc;
    }

    public void setDiagDesc(String diagDesc) {
        this.diagDesc = diagDesc;
    }

    /**
     * Transient like lastMessageAuthor and lastMessageTime, so it is null after parsing and holds
     * only what a caller sets.
     */
    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public String getLastMessageAuthor() {
        return lastMessageAuthor;
    }

    public void setLastMessageAuthor(String lastMessageAuthor) {
        this.lastMessageAuthor = lastMessageAuthor;
    }

    public String getLastMessageTime() {
        return lastMessageTime;
    }

    public void setLastMessageTime(String lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }

    /**
     * Read from diseasePics or the singular key diseasePic, and kept as a single string.
     */
    public String getDiseasePics() {
        return diseasePics;
    }

    public void setDiseasePics(String diseasePics) {
        this.diseasePics = diseasePics;
    }

    public long getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(long doctorId) {
        this.doctorId = doctorId;
    }

    public long getPatientId() {
        return patientId;
    }

    /**
     * No setter is declared for this field, so within this class only deserialization fills it.
     */
    public String getPromptMessage() {
        return promptMessage;
    }
    
    public void setPatientId(long patientId) {
        this.patientId = patientId;
    }

    public int getHasRx() {
        return hasRx;
    }

    public void setHasRx(int hasRx) {
        this.hasRx = hasRx;
    }

    public long getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(long orderTime) {
        this.orderTime = orderTime;
    }

    /**
     * A nested object parsed into DiagLabelEntity; covertInquiryRecord does not copy it.
     */
    public DiagLabelEntity getDiagLabel() {
        return diagLabel;
    }

    public void setDiagLabel(DiagLabelEntity diagLabel) {
        this.diagLabel = diagLabel;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public int getCancelCode() {
        return cancelCode;
    }

    public void setCancelCode(int cancelCode) {
        this.cancelCode = cancelCode;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    // 将问诊记录转换为InquireBean，参数为null时返回null
    public static InquireBean covertInquiryRecord(InquiryRecordBean inquiryRecordBean){
        // Stays null for null input, so a null element in a source list becomes a null entry in
        // the converted list.
        InquireBean inquireBean = null;
        if(inquiryRecordBean != null) {
            inquireBean = new InquireBean();
            // Values go through the getters, so each copied value is what its getter returns at
            // the time of the call.
            inquireBean.setRemainFreeReplyCount(inquiryRecordBean.getRemainFreeReplyCount());
            inquireBean.setFreeReplyCount(inquiryRecordBean.getFreeReplyCount());
            inquireBean.setPatientPin(inquiryRecordBean.getPatientPin());
            inquireBean.setDiagId(inquiryRecordBean.getDiagId());
            inquireBean.setRxStu(inquiryRecordBean.getRxStu());
            inquireBean.setRxAuth(inquiryRecordBean.getRxAuth());
            inquireBean.setDiseaseDesc(inquiryRecordBean.getDiseaseDesc());
            inquireBean.setTreatmentMessage(inquiryRecordBean.getTreatmentMessage());
            inquireBean.setDiagStartTime(inquiryRecordBean.getDiagStartTime());
            inquireBean.setUnreadFirstContent(inquiryRecordBean.getUnreadFirstContent());
            inquireBean.setRejectedDiagCode(inquiryRecordBean.getRejectedDiagCode());
            inquireBean.setName(inquiryRecordBean.getName());
            
            // Only the numeric age moves across; ageString and the 岁 fallback from getAgeString
            // are not set on the result.
            inquireBean.setAge(inquiryRecordBean.getAge());
            inquireBean.setGender(inquiryRecordBean.getGender());
            inquireBean.setCancelStatus(inquiryRecordBean.getCancelStatus());
            inquireBean.setOrderId(inquiryRecordBean.getOrderId());
            inquireBean.setApp(inquiryRecordBean.getApp());
            inquireBean.setRxType(inquiryRecordBean.getRxType());
            inquireBean.setNotarize(inquiryRecordBean.getNotarize());
            // Converts the int flag to a boolean: 1 gives true, and any other value, such as 0 or
            // 2, gives false.
            inquireBean.setIsRxEdit(inquiryRecordBean.getIsRxEdit() == 1);
            inquireBean.setBusinessType(inquiryRecordBean.getBusinessType());
            inquireBean.setDiagStatus(inquiryRecordBean.getDiagStatus());
            inquireBean.setServiceType(inquiryRecordBean.getServiceType());
            inquireBean.setAppointmentTime(inquiryRecordBean.getAppointmentTime());
            inquireBean.setRxId(inquiryRecordBean.getRxId());
            inquireBean.setTimeout(inquiryRecordBean.getTimeout());

            // leftTime is transient, so this copies 0 unless code set it after parsing.
            inquireBean.setLeftTime(inquiryRecordBean.getLeftTime());
            inquireBean.setDoctorId(inquiryRecordBean.getDoctorId());
            inquireBean.setPatientId(inquiryRecordBean.getPatientId());
            inquireBean.setCancelReason(inquiryRecordBean.getCancelReason());
            inquireBean.setOrderTime(inquiryRecordBean.getOrderTime());
            inquireBean.setHasRx(inquiryRecordBean.getHasRx());
            inquireBean.setDiseasePics(inquiryRecordBean.getDiseasePics());

            // The two transient message fields carry only values set in code. lastMessageAuthor,
            // diagDesc, sid, unreadNum, payStatus, diagLabel and several other fields are not
            // copied, so callers that need them must read this record.
            inquireBean.setLastMessage(inquiryRecordBean.getLastMessage());
            inquireBean.setLastMessageTime(inquiryRecordBean.getLastMessageTime());
        }
        // Returns a separate object; later setter calls on either bean do not change the other.
        return inquireBean;
    }
}
