/*
 * Wraps InquireService calls for consultation handling, patient lookups, quick replies and
 * follow-up tasks, and returns an Observable of the bare payload instead of the gateway wrapper.
 * Many methods start from DoctorHelperApi.getBaseBodyDataMap(), add their own keys as strings, and
 * usually cast the map to a raw HashMap for the service. Others build a fresh HashMap<String,
 * Object> with no base fields, or pass form strings or request beans straight through. The
 * injected service is the only state, and the methods share nothing else.
 */
package com.jd.dh.app.api;

import android.text.TextUtils;

import com.jd.dh.app.Bean.DiagOrderBean;
import com.jd.dh.app.Bean.DoctorReplyListBean;
import com.jd.dh.app.Bean.InquiryDetailEntity;
import com.jd.dh.app.Bean.PatientDiagReq;
import com.jd.dh.app.Bean.QuickInquiryBean;
import com.jd.dh.app.Bean.TransferTreatmentReq;
import com.jd.dh.app.api.Bean.DiagReasonEntity;
import com.jd.dh.app.api.Bean.HistorySidsEntity;
import com.jd.dh.app.api.Bean.InquirePageEntity;
import com.jd.dh.app.api.Bean.InquiryRecordPageEntity;
import com.jd.dh.app.api.Bean.Patient;
import com.jd.dh.app.api.Bean.PatientFollowupTaskResponse;
import com.jd.dh.app.api.inquiry.QuickReplyGroupDTO;
import com.jd.dh.app.utils.DeviceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * 问诊API
 */

public class InquireRepository extends BaseRepository {


    /**
     * The only state the class holds; every method calls through it.
     */
    InquireService mService;

    /**
     * There is no null check here, so a null service fails with NullPointerException only when a
     * method is first called.
     */
    public InquireRepository(InquireService service) {
        this.mService = service;
    }

    public Observable<Boolean> receiveDiag(long diagId) {
        // diagId goes out as a single form field. The return types show the inherited helper
        // turning BaseGatewayResponse<Boolean> into Boolean.
        return transformHealthGatewayWithoutData(mService.receiveDiag(diagId));
    }

    public Observable<Boolean> phoneDiagConfirm(long diagId){
        return transformHealthGatewayWithoutData(mService.phoneDiagConfirm(diagId));
    }


    /**
     * diagStu and serviceType are turned into strings because the base map holds only String
     * values.
     */
    public Observable<List<DiagReasonEntity>> getDiagReasonList(long diagStu, int serviceType) {
        Map<String, String> bodyDataMap = DoctorHelperApi.getBaseBodyDataMap();
        bodyDataMap.put("diagStu", String.valueOf(diagStu));
        bodyDataMap.put("serviceType", String.valueOf(serviceType));
        // The cast to raw HashMap works only if getBaseBodyDataMap returns an actual HashMap; any
        // other Map class would throw ClassCastException here.
        return transformHealthGatewayWithoutData(mService.getDiagReasonList((HashMap) bodyDataMap));
    }


    public Observable<Boolean> completeFinishDiag(long diagId, int code, String reason) {
        Map<String, String> bodyDataMap = DoctorHelperApi.getBaseBodyDataMap();
        bodyDataMap.put("diagId", String.valueOf(diagId));
        // The code goes under endDiagReasonCode here but under rejectedDiagReasonCode in
        // refuseFinishDiag. otherReason is put as given, even when it is null.
        bodyDataMap.put("endDiagReasonCode", String.valueOf(code));
        bodyDataMap.put("otherReason", reason);

        return transformHealthGatewayWithoutData(mService.completeFinishDiag((HashMap) bodyDataMap));
    }

    public Observable<Boolean> refuseFinishDiag(long diagId, int code, String reason) {
        Map<String, String> bodyDataMap = DoctorHelperApi.getBaseBodyDataMap();
        bodyDataMap.put("diagId", String.valueOf(diagId));
        bodyDataMap.put("rejectedDiagReasonCode", String.valueOf(code));
        bodyDataMap.put("otherReason", reason);


        return transformHealthGatewayWithoutData(mService.refuseFinishDiag((HashMap) bodyDataMap));

    }

    public Observable<HistorySidsEntity> queryHistorySids(long patientId, String patientPin) {
        Map<String, String> body = DoctorHelperApi.getBaseBodyDataMap();
        // patientId + "" gives the same decimal text as String.valueOf, so 42 becomes "42".
        body.put("patientId", patientId + "");
        body.put("tenantType", "JD1111");
        body.put("patientUserPin", patientPin);
        // No cast is needed here because this service method accepts Map<String, String> directly.
        return transformHealthGatewayWithoutData(mService.queryHistorySids(body));
    }

    public Observable<InquirePageEntity> getInquireList(int diagProgressType, int diagType, int pageSize, int pageNo) {
        Map<String, String> bodyDataMap = DoctorHelperApi.getBaseBodyDataMap();
        bodyDataMap.put("diagProgressType", String.valueOf(diagProgressType));
        // A diagType of 0 leaves the key out instead of sending "0". For example,
        // getInquireList(1, 0, 20, 1) adds diagProgressType "1", pageSize "20", pageNo "1" and
        // tenantType, but no diagType.
        if (diagType != 0) {
            bodyDataMap.put("diagType", String.valueOf(diagType));
        }
        bodyDataMap.put("pageSize", String.valueOf(pageSize));
        bodyDataMap.put("pageNo", String.valueOf(pageNo));
        bodyDataMap.put("tenantType", "JD1111");
        return transformHealthGatewayWithoutData(mService.getInquireListByBody((HashMap) bodyDataMap));

    }

    public Observable<InquiryRecordPageEntity> getPatientDiagList(long patientId, int pageSize, int pageNo) {
        Map<String, String> bodyDataMap = DoctorHelperApi.getBaseBodyDataMap();
        bodyDataMap.put("patientId", String.valueOf(patientId));
        bodyDataMap.put("pageSize", String.valueOf(pageSize));
        bodyDataMap.put("pageNo", String.valueOf(pageNo));
        bodyDataMap.put("tenantType", "JD1111");

        return transformHealthGatewayWithoutData(mService.getPatientDiagListByBody((HashMap) bodyDataMap));

    }

    public Observable<Patient> getPatientCurrentDiag(long patientId, long diagId) {
        Map<String, String> bodyDataMap = DoctorHelperApi.getBaseBodyDataMap();
        bodyDataMap.put("patientId", String.valueOf(patientId));
        bodyDataMap.put("diagId", String.valueOf(diagId));
        bodyDataMap.put("tenantType", "JD1111");

        return transformHealthGatewayWithoutData(mService.getPatientCurrentDiagByBody((HashMap) bodyDataMap));

    }

    public Observable<Boolean> callback(long diagId) {
        Map<String, String> bodyDataMap = DoctorHelperApi.getBaseBodyDataMap();
        bodyDataMap.put("diagId", String.valueOf(diagId));
        // venderId comes from DeviceUtil and is turned into a string like the other values in this
        // map.
        bodyDataMap.put("venderId", String.valueOf(DeviceUtil.getVenderId()));

        return transformHealthGatewayWithoutData(mService.callback((HashMap) bodyDataMap));
    }

    public Observable<Patient> getQuickInquiryDetail( PatientDiagReq patientDiagReq) {
        // This uses transform rather than the gateway helper because the service result is wrapped
        // twice, as BaseGatewayResponse<BaseResponse<Patient>>, and the caller receives only the
        // inner Patient.
        return transform(mService.getQuickInquiryDetail(patientDiagReq));
    }

    public Observable<Boolean> transformDiag(long orderId, String firstDeptId, String secondDeptId) {
        // This is a fresh map without base body fields. Values keep their types instead of being
        // turned into strings: orderId is a Long and transferType is the fixed Integer 2.
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("orderId", orderId);
        bodyMap.put("firstDepartmentId", firstDeptId);
        bodyMap.put("secondDepartmentId", secondDeptId);
        bodyMap.put("transferType", 2);
        return transformHealthGatewayWithoutData(mService.transformDiag(bodyMap));
    }

    public Observable<Boolean> markReply(long diagId,String actionCode) {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("diagId", diagId);
        bodyMap.put("actionCode", actionCode);
        return transformHealthGatewayWithoutData(mService.markReply(bodyMap));
    }

    public Observable<DoctorReplyListBean> getReply(long diagId,String actionCode) {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("diagId", diagId);
        // actionCode is added only when it is non-null and non-empty, so getReply(5, "") sends
        // only diagId. markReply above always puts actionCode, even when it is null.
        if(!TextUtils.isEmpty(actionCode)){
            bodyMap.put("actionCode", actionCode);
        }
        return transformHealthGatewayWithoutData(mService.getReply(bodyMap));
    }


    /**
     * 进入问诊界面接口
     */
    public Observable<InquiryDetailEntity> enterInquireIM(long diagId) {
        // This keys the request only by diagId. enterInquiryWithPatientId calls the same endpoint
        // keyed only by patientId, while enterInquiryIM sends both ids to the by-diagId endpoint.
        Map<String, String> bodyDataMap = DoctorHelperApi.getBaseBodyDataMap();
        bodyDataMap.put("diagId", String.valueOf(diagId));
        return transformHealthGatewayWithoutData(mService.enterInquireIM((HashMap) bodyDataMap));

    }


    /**
     * 进入问诊界面接口
     */
    public Observable<InquiryDetailEntity> enterInquiryIM(long diagId, long patientId) {
        Map<String, String> bodyDataMap = DoctorHelperApi.getBaseBodyDataMap();
        bodyDataMap.put("diagId", String.valueOf(diagId));
        bodyDataMap.put("patientId", String.valueOf(patientId));
        return transformHealthGatewayWithoutData(mService.enterInquiryByDiagId((HashMap) bodyDataMap));

    }

    public Observable<InquiryDetailEntity> enterInquiryWithPatientId(long patientId){
        Map<String, String> bodyDataMap = DoctorHelperApi.getBaseBodyDataMap();
        bodyDataMap.put("patientId", String.valueOf(patientId));
        return transformHealthGatewayWithoutData(mService.enterInquireIM((HashMap) bodyDataMap));
    }

    public Observable<Long> getLatestDiagDetail(long patientId){
        Map<String, String> bodyDataMap = DoctorHelperApi.getBaseBodyDataMap();
        bodyDataMap.put("patientId", String.valueOf(patientId));
        // The payload is a single Long, not a detail object.
        return transformHealthGatewayWithoutData(mService.getLastestDiagDetail((HashMap) bodyDataMap));

    }

    public Observable<List<QuickInquiryBean>> getQuickInquiryList(int pageNo){
        return transformHealthGatewayWithoutData(mService.getQuickInquiryOrderList());
    }

    public Observable<Boolean> transferInquiryOrder(TransferTreatmentReq reqBean) {
        // Like skipInquiryOrder, this uses transform because the service wraps the Boolean twice;
        // the request bean is sent whole as the body.
        return transform(mService.transferInquiryOrder(reqBean));
    }


    public Observable<Boolean> skipInquiryOrder(DiagOrderBean reqBean) {
        return transform(mService.skipInquiryOrder(reqBean));
    }

    /**
     * From here on, the quick-reply methods pass their string arguments straight into form fields,
     * with no base body map.
     */
    public Observable<Boolean> quickReplyInsertGroup(String groupName){
        return transformHealthGatewayWithoutData(mService.quickReplyInsertGroup(groupName));
    }

    public Observable<List<QuickReplyGroupDTO>> quickReplyGroupList(){
        return transformHealthGatewayWithoutData(mService.getQuickReplyGroupList());
    }

    /**
     * groupIds is sent as one string exactly as given, so the caller must format any list of ids.
     */
    public Observable<Boolean> deleteByGroupIds(String groupIds){
        return transformHealthGatewayWithoutData(mService.deleteByGroupIds(groupIds));
    }

    public Observable<Boolean> updateQuickReplyGroup(String groupName,String groupId){
        return transformHealthGatewayWithoutData(mService.updateQuickReplyGroup(groupName,groupId));
    }

    public Observable<Boolean> updateByContentId(String contentId,String contentName){
        return transformHealthGatewayWithoutData(mService.updateByContentId(contentId,contentName));
    }
    public Observable<Boolean> buildByContentId(String groupId,String contentName){
        // This creates a content entry: groupId and contentName go to the insertContent form call.
        return transformHealthGatewayWithoutData(mService.insertContent(groupId,contentName));
    }

    public Observable<Boolean> deleteByContentIds(String contentIds){
        return transformHealthGatewayWithoutData(mService.deleteByContentIds(contentIds));
    }

    public Observable<List<QuickReplyGroupDTO.QuickReplyContentDTO>> findGroupInfoByGroupId(String groupId){
        return transformHealthGatewayWithoutData(mService.findGroupInfoByGroupId(groupId));
    }

    public Observable<Boolean> reOrderForContent(String groupId, String contentIds){
        return transformHealthGatewayWithoutData(mService.reOrderForContent(groupId, contentIds));
    }

    /**
     * This one-argument overload reorders groups: its argument is sent as the groupIds form field
     * of the group-reorder call.
     */
    public Observable<Boolean> reOrderForContent(String groupId){
        return transformHealthGatewayWithoutData(mService.reOrderForGroup(groupId));
    }

    public Observable<Boolean> sendWelfarePackage(String patientPin, long patientId){
        // A fresh HashMap is used here, so none of the base body fields are included, and
        // patientId stays a boxed Long.
        HashMap<String, Object> bodyDataMap = new HashMap<>();
        bodyDataMap.put("userPin", patientPin);
        bodyDataMap.put("patientId", patientId);
        return transformHealthGatewayWithoutData(mService.sendWelfarePackage(bodyDataMap));
    }

    public Observable<HashMap<String, String>> queryPatientItemTask(long patientId){
        Map<String, Long> params = new HashMap<>();
        params.put("patientId", patientId);
        // The gateway payload is a list of follow-up tasks. map() folds it into a HashMap from
        // each task's mapTaskTypeById() value to its mapTaskStatusById() value.
        return transformHealthGatewayWithoutData(mService.queryPatientItemTask(params)).map(new Func1<List<PatientFollowupTaskResponse>, HashMap<String, String>>() {
            @Override
            public HashMap<String, String> call(List<PatientFollowupTaskResponse> patientFollowupTaskResponses) {
                HashMap<String, String> result = new HashMap<>();
                // An empty list gives an empty map. When two tasks map to the same type key, the
                // later task's status replaces the earlier one. A null list throws
                // NullPointerException when this loop starts.
                for (PatientFollowupTaskResponse patientFollowupTaskResponse : patientFollowupTaskResponses) {
                    result.put(patientFollowupTaskResponse.mapTaskTypeById(), patientFollowupTaskResponse.mapTaskStatusById());
                }
                return result;
            }
        });
    }



}
