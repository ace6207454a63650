/*
 * Holds one consultation record as a Gson-mapped bean extending BaseBean: most fields are plain
 * data with a matching getter and setter. Several fields carry @SerializedName, so payloads that
 * spell a key in different ways fill the same field. Transient fields are left out of Gson's
 * default mapping, so they hold values set locally in memory, such as last-message text and
 * remaining-time figures. Only getAgeString derives its result instead of returning a field, and
 * no method depends on another being called first.
 */
package com.jd.dh.app.api.Bean;

import com.google.gson.annotations.SerializedName;
import com.jd.dh.app.Bean.DiagLabelEntity;

public class InquireBean extends BaseBean {

    /**
     * On read Gson accepts either "patientName" or "name" here, and on write it emits
     * "patientName". When a payload carries both keys, the one read later overwrites the earlier.
     * Every annotation below with alternate names behaves the same way.
     */
    @SerializedName(value = "patientName", alternate = "name")
    private String name;
    /**
     * Plain numeric age; getAgeString passes it, together with ageString, to
     * Patient.getPatientAgeString.
     */
    private int age;
    /**
     * Written out as "patientAgeString". getAgeString never returns this raw value directly; it
     * returns whatever Patient.getPatientAgeString builds from this field and age.
     */
    @SerializedName(value = "patientAgeString", alternate = "ageString")
    private String ageString;
    @SerializedName(value = "patientSex", alternate = "gender")
    private int gender;
    private int cancelStatus;//问诊取消状态：-1普通问诊；0:未申请取消或拒绝取消;1:申请取消审核通过；2:未处理的申请 3:拒绝取消
    private long orderId;
    private String app;
    private int notarize;
    /**
     * The annotation names the same key as the field, so it only pins "rxType" in place regardless
     * of any field naming policy set on the Gson instance.
     */
    @SerializedName("rxType")
    private int rxType;
    /**
     * Without an annotation, Gson derives the key from the full field name isRxEdit, prefix
     * included.
     */
    private boolean isRxEdit;//当天修改，前一自然日修改
    private int businessType;//业务类型 1 定向问诊  2 抢单问诊 3 接单问诊 4 咨询接单 5输处方问诊 6语音直播接单
    /**
     * Read from "diagStatus" or "diagnoseStatus". The codes in the trailing note are not checked
     * in this class; any int passed to setDiagStatus is stored as given.
     */
    @SerializedName(value = "diagStatus", alternate = "diagnoseStatus")
    private int diagStatus;//问诊状态:1.进行中 2.已拒绝 4.已完成 6.待处理 8.待支付
    private int serviceType;//问诊服务类型，0普通问诊，1复诊

    /**
     * The Java name is diagId, but Gson writes the key "platformDiagId"; "diagId" is accepted only
     * when reading.
     */
    @SerializedName(value = "platformDiagId", alternate = "diagId")
    private long diagId;//问诊ID
    /**
     * Only "doctorRxAuth" maps here; no alternate is listed, so a payload key named "rxAuth" does
     * not reach this field.
     */
    @SerializedName(value = "doctorRxAuth")
    private int rxAuth;//是否有开处方权，0-无处方权、1-有处方权
    /**
     * Read from "rxFinalStatus" or "rxStu" and written back as "rxFinalStatus".
     */
    @SerializedName(value = "rxFinalStatus", alternate = "rxStu")
    private int rxStu;//开单状态：2-通过 3-待审核（冻结单子） 4-审核未通过（冻结单子） 8-继续开单（相当于无响应）
    private String diseaseDesc;//具体病症描述
    private String treatmentMessage;//之前治疗情况
    private String serviceTypeString;//问诊标题
    private long diagStartTime;//开始时间
    /**
     * Gson binds fields rather than accessors, so the key comes from the field name unReadNum, not
     * from the spelling of getUnreadNum and setUnreadNum.
     */
    private int unReadNum;//未读的患者信息条数
    private String unreadFirstContent;//第一条未读的信息
    private String profix;//未读的信息前缀
    /**
     * Read from "timeOut" or "timeout" and written as "timeOut", so the key's casing differs from
     * the Java field.
     */
    @SerializedName(value = "timeOut", alternate = "timeout")
    private long timeout;//问诊结束时间的时间戳，配合status使用，来确定是显示"剩余"，还是“暂停”
    /**
     * Three keys feed diagDesc: "diagDesc", "cancelDesc" and "finishReason". If a payload carries,
     * say, both cancelDesc and finishReason, the one Gson reads last is kept, so the stored text
     * depends on key order.
     */
    @SerializedName(value = "diagDesc", alternate = {"cancelDesc", "finishReason"})
    private String diagDesc;//问诊相关文字
    //sevice层辅助变量
    public boolean isCurrentInquiry;
    /**
     * Like isCurrentInquiry above, this field is public and not transient. Code can set it
     * directly, and Gson still reads and writes it along with the data fields.
     */
    public boolean shouldShowHeader;
    private long appointmentTime;

    /**
     * This numeric code and the text in rejectDiagDesc are stored independently; nothing in this
     * class keeps the two in step.
     */
    private int rejectedDiagCode;//自动关闭类型描述 2501 医生24小时未回复患者消息 2502 患者24小时未回复医生消息 2503 患者后补资料7日未完成
    private String rejectDiagDesc;//自动关闭类型描述 2501 医生24小时未回复患者消息 2502 患者24小时未回复医生消息 2503 患者后补资料7日未完成

    // 互动消息
    private transient String lastMessage;
    /**
     * Like lastMessage above, this transient field is skipped under Gson's default modifier
     * exclusion. A value arriving in JSON under this name is ignored, and a value set locally is
     * never written out.
     */
    private transient String lastMessageTime;
    private transient String lastMessageAuthor;
    /**
     * 最新回复剩余次数
     */
    @SerializedName(value = "remainFreeReplyCount", alternate = "remainTimes")
    private int remainFreeReplyCount;
    /**
     * 最新问诊服务次数
     */
    @SerializedName(value = "freeReplyCount", alternate = "replyLimitNumbers")
    private int freeReplyCount;
    /**
     * 患者Pin
     */
    @SerializedName(value = "userPin", alternate = "patientPin")
    private String patientPin;
    private long unreadFirstTime;//第一条消息未读时间
    /**
     * remian time 提示字段
     */
    private String promptMessage;
    private int payStatus;//支付状态 0:未支付 1:已支付 2:待商家操作 3:商家处理完成 4:订单被取消
    private long orderTime;//订单有效时间（取消、超时时间）
    private String sid;//问诊编号
    private long rxId;//处方ID
    private int isRead;// 是否已读 0:未读 1：已读
    // 问诊结束时间 24小时问诊
    private transient String overTime;
    // 问诊结束时间 24小时问诊
    private transient long leftTime;
    // 小于24小时为true
    private transient boolean lessThan24Hour;
    // 取消原因
    private String cancelReason;
    // finish reason
    private String diagnoseEndReason;
    // 问诊来源，如 0:普通，1：三方
    private int sourceFlag;
    private long patientId;
    private long doctorId;
    // 诊断病例信息
    private String diseasePics;
    //是否需要填写诊断 1-需要，其他-不用
    private int hasRx;
    //问诊更多信息
    private DiagLabelEntity diagLabel;
    //问诊取消类型
    private int cancelCode;
    /**
     * This field is transient, like overTime, leftTime and lessThan24Hour above. With Gson's
     * default exclusion, each freshly deserialized object therefore starts with false, 0 or null
     * in all four.
     */
    private transient boolean isTimeoutOver;//时间结束

    public int getRemainFreeReplyCount() {
        return remainFreeReplyCount;
    }

    /**
     * The parameter is named after the alternate key remainTimes, yet it simply overwrites
     * remainFreeReplyCount. No relation to freeReplyCount is enforced here.
     */
    public void setRemainFreeReplyCount(int remainTimes) {
        this.remainFreeReplyCount = remainTimes;
    }

    public int getFreeReplyCount() {
        return freeReplyCount;
    }

    public void setFreeReplyCount(int replyLimitNumbers) {
        this.freeReplyCount = replyLimitNumbers;
    }

    /**
     * Explicit no-argument constructor; Gson builds instances through it, so every field starts at
     * its Java default (0, false or null) before JSON values are applied.
     */
    public InquireBean() {
    }

    /**
     * patientPin is serialized under "userPin", with "patientPin" accepted on read; these
     * accessors keep the Java field name.
     */
    public String getPatientPin() {
        return patientPin;
    }

    public void setPatientPin(String userPin) {
        this.patientPin = userPin;
    }

    public long getDiagId() {
        return diagId;
    }

    public void setDiagId(long diagId) {
        this.diagId = diagId;
    }

    public int getRxStu() {
        return rxStu;
    }

    public void setRxStu(int rxStu) {
        this.rxStu = rxStu;
    }

    public int getRxAuth() {
        return rxAuth;
    }

    public void setRxAuth(int rxAuth) {
        this.rxAuth = rxAuth;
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

    public String getProfix() {
        return profix;
    }

    public void setProfix(String profix) {
        this.profix = profix;
    }

    public int getRejectedDiagCode() {
        return rejectedDiagCode;
    }

    public void setRejectedDiagCode(int rejectedDiagCode) {
        this.rejectedDiagCode = rejectedDiagCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /**
     * Does not return ageString as stored. It hands ageString and age to
     * Patient.getPatientAgeString and returns that result, while setAgeString only stores the raw
     * text.
     */
    public String getAgeString() {
        return Patient.getPatientAgeString(ageString, age);
    }

    public void setAgeString(String ageString) {
        this.ageString = ageString;
    }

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
     * The getIsRxEdit and setIsRxEdit pair is the only way to reach isRxEdit from outside; no
     * isRxEdit() method is declared.
     */
    public boolean getIsRxEdit() {
        return isRxEdit;
    }

    public void setIsRxEdit(boolean rxEdit) {
        isRxEdit = rxEdit;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public int getDiagStatus() {
        return diagStatus;
    }

    public void setDiagStatus(int diagStatus) {
        this.diagStatus = diagStatus;
    }

    public int getRxType() {
        return rxType;
    }

    public void setRxType(int rxType) {
        this.rxType = rxType;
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
        return unReadNum;
    }

    public void setUnreadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public boolean isTimeoutOver() {
        return isTimeoutOver;
    }

    public void setTimeoutOver(boolean timeoutOver) {
        isTimeoutOver = timeoutOver;
    }

    /**
     * isRead is an int flag, not a boolean, so callers compare the returned number rather than
     * test it directly.
     */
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

    public String getDiagDesc() {
        return diagDesc;
    }

    public void setDiagDesc(String diagDesc) {
        this.diagDesc = diagDesc;
    }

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
     * This class declares no setter for promptMessage, so here it is filled only from the
     * "promptMessage" key when Gson reads a payload.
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
     * Returns the stored DiagLabelEntity reference itself, so changes made through it alter this
     * bean.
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

    /**
     * cancelReason and diagnoseEndReason are separate plain fields. The "cancelDesc" and
     * "finishReason" keys feed diagDesc instead, and this class does not link the two sets.
     */
    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public String getDiagnoseEndReason() {
        return diagnoseEndReason;
    }

    public void setDiagnoseEndReason(String diagnoseEndReason) {
        this.diagnoseEndReason = diagnoseEndReason;
    }

    public int getSourceFlag() {
        return sourceFlag;
    }

    public void setSourceFlag(int sourceFlag) {
        this.sourceFlag = sourceFlag;
    }
}
