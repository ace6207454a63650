/*
 * Declares the Retrofit endpoints behind InquireRepository; each returns an RxJava Observable of
 * BaseGatewayResponse around the payload. @FormUrlEncoded methods send each @Field as a named form
 * value, while @Body methods send a map or request bean whole as the request body. Most paths are
 * absolute URLs, which Retrofit uses as given instead of the base URL. getQuickInquiryDetail,
 * transferInquiryOrder and skipInquiryOrder nest a BaseResponse inside the gateway wrapper, which
 * is why the repository unwraps them with transform instead of the gateway helper.
 */
package com.jd.dh.app.api;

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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 问诊API接口
 */

public interface InquireService {

    //开始问诊
    @POST("https://api.clinic-gateway.example/routerjson/NHPDCoreNethpDiagInfoStartExport/doctorReceive")
    @FormUrlEncoded
    Observable<BaseGatewayResponse<Boolean>> receiveDiag(@Field("diagId") long diagId);

    //手机问诊提交
    @POST("https://api.clinic-gateway.example/routerjson/NHPDCoreNethpDiagInfoStartExport/diagConfirmed")
    @FormUrlEncoded
    Observable<BaseGatewayResponse<Boolean>> phoneDiagConfirm(@Field("diagId") long diagId);

    //选择完成问诊的理由
    @POST("https://api.clinic-gateway.example/routerjson/NHPDCoreJdDotorAppCommonExport/getDoctorDiagReasonCode")
    Observable<BaseGatewayResponse<List<DiagReasonEntity>>> getDiagReasonList(@Body HashMap body);

    //问诊完结
    @POST("https://api.clinic-gateway.example/routerjson/NHPDCoreNethpDiagInfoEndExport/diagEnd")
    Observable<BaseGatewayResponse<Boolean>> completeFinishDiag(@Body HashMap body);

    //结束问诊
    @POST("https://api.clinic-gateway.example/routerjson/NHPDCoreNethpDiagInfoEndExport/doctorRefuseDiag")
    Observable<BaseGatewayResponse<Boolean>> refuseFinishDiag(@Body HashMap body);

    //查询历史问诊会话
    @POST("https://api.clinic-gateway.example/routerjson/NHPDCoreImHistorySessionGwExport/queryHistorySession")
    Observable<BaseGatewayResponse<HistorySidsEntity>> queryHistorySids(@Body Map<String, String> body);


    //问诊列表
    @POST("https://api.clinic-gateway.example/routerjson/NHPDCoreNethpDiagInfo/getDiagList")
    Observable<BaseGatewayResponse<InquirePageEntity>> getInquireListByBody(@Body HashMap body);

    //患者信息
    @POST("https://api.clinic-gateway.example/routerjson/NHPDCorePatientDetail/historyDiagInfoList")
    Observable<BaseGatewayResponse<InquiryRecordPageEntity>> getPatientDiagListByBody(@Body HashMap body);

    //患者信息
    @POST("https://api.clinic-gateway.example/routerjson/NHPDCorePatientDetail/patientCurrentDiag")
    Observable<BaseGatewayResponse<Patient>> getPatientCurrentDiagByBody(@Body HashMap body);

    //快速问诊
    @POST("https://api.clinic-gateway.example/routerjson/NHPDCoreNethpDiagInfo/queryQuickDiagnoseByDiagId")
    Observable<BaseGatewayResponse<BaseResponse<Patient>>> getQuickInquiryDetail(@Body PatientDiagReq patientDiagReq);

    //回调
    @POST("https://api.clinic-gateway.example/routerjson/NHPDCorePhoneDiagCall/callback")
    Observable<BaseGatewayResponse<Boolean>> callback(@Body HashMap body);

    /**
     * This is a relative path with a leading slash, so Retrofit resolves it from the base URL's
     * host root and drops any path segments of the base URL, unlike the absolute entries.
     */
    @POST("/quicklyDiag/transferDiag")
    Observable<BaseGatewayResponse<BaseResponse<Boolean>>> transferInquiryOrder(@Body TransferTreatmentReq reqBean);


    /**
     * This uses the same relative-path resolution and the same double BaseResponse wrapping as
     * transferInquiryOrder.
     */
    @POST("/quicklyDiag/skipDiag")
    Observable<BaseGatewayResponse<BaseResponse<Boolean>>> skipInquiryOrder(@Body DiagOrderBean diagOrderBean);

    /**
     * The body is a Map<String, Object>, so the repository can send typed values such as the
     * Integer transferType instead of strings.
     */
    @POST("https://api.clinic-gateway.example/routerjson/NHPDTriageDiagOperate/transferDiag")
    Observable<BaseGatewayResponse<Boolean>> transformDiag(@Body Map<String, Object> bodyMap);

    /**
     * The body holds diagId and actionCode. getReply below takes the same shape, but there
     * actionCode may be absent.
     */
    @POST("https://api.clinic-gateway.example/routerjson/NHPDCoreAutoIm/markDoctorSendAutoMsgForGykf")
    Observable<BaseGatewayResponse<Boolean>> markReply(@Body Map<String,Object> body);

    @POST("https://api.clinic-gateway.example/routerjson/NHPDCoreAutoIm/getGykfDoctorReplyCandidateMsg")
    Observable<BaseGatewayResponse<DoctorReplyListBean>> getReply(@Body Map<String,Object> body);

    /**
     * The repository calls this with either a map keyed only by diagId or a map keyed only by
     * patientId.
     */
    @POST("https://api.clinic-gateway.example/routerjson/NHPDCoreNethpEnterDiagExport/enterDiagnose")
    Observable<BaseGatewayResponse<InquiryDetailEntity>> enterInquireIM(@Body HashMap body);


    /**
     * enterInquiryIM fills this body with both diagId and patientId.
     */
    @POST("https://api.clinic-gateway.example/routerjson/NHPDCoreNethpEnterDiagExport/enterDiagnoseByDiagId")
    Observable<BaseGatewayResponse<InquiryDetailEntity>> enterInquiryByDiagId(@Body HashMap body);


    /**
     * The payload is a single Long.
     */
    @POST("https://api.clinic-gateway.example/routerjson/NHPDCoreDoctorPatientRelation/getLatestDiagId")
    Observable<BaseGatewayResponse<Long>> getLastestDiagDetail(@Body HashMap body);

    /**
     * This is a GET with no parameters and no body; the result is a plain list inside the gateway
     * wrapper.
     */
    @GET("https://api.clinic-gateway.example/routerjson/NHPDTriageListOrder/queryEnableDiagOrderPageList")
    Observable<BaseGatewayResponse<List<QuickInquiryBean>>> getQuickInquiryOrderList();

    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @GET("https://api.clinic-gateway.example/routerjson/NHPDQuickReply/findGroupByDoctorPin")
    Observable<BaseGatewayResponse<List<QuickReplyGroupDTO>>> getQuickReplyGroupList();

    /**
     * sendWelfarePackage supplies this body as a map without base body fields, holding userPin and
     * patientId.
     */
    @POST("https://api.clinic-gateway.example/routerjson/NHPDCoreDoctorInfoExport/sendRightsPackage")
    Observable<BaseGatewayResponse<Boolean>> sendWelfarePackage(@Body HashMap body);

    /**
     * The body map holds Long values. The repository turns the returned task list into a map from
     * task type to task status.
     */
    @POST("https://api.clinic-gateway.example/routerjson/NHFDSurveyPlan/queryPatientItemTask")
    Observable<BaseGatewayResponse<List<PatientFollowupTaskResponse>>> queryPatientItemTask(@Body Map<String, Long> params);

    @FormUrlEncoded
    @POST("https://api.clinic-gateway.example/routerjson/NHPDQuickReply/insertGroup")
    Observable<BaseGatewayResponse<Boolean>> quickReplyInsertGroup(@Field("groupName") String name);

    @FormUrlEncoded
    @POST("https://api.clinic-gateway.example/routerjson/NHPDQuickReply/deleteByGroupIds")
    Observable<BaseGatewayResponse<Boolean>> deleteByGroupIds(@Field("groupIds") String groupIds);

    /**
     * The form fields are groupName and groupId, filled in the same order as the repository's
     * arguments.
     */
    @FormUrlEncoded
    @POST("https://api.clinic-gateway.example/routerjson/NHPDQuickReply/updateByGroupId")
    Observable<BaseGatewayResponse<Boolean>> updateQuickReplyGroup(@Field("groupName") String name, @Field("groupId") String id);

    @FormUrlEncoded
    @POST("https://api.clinic-gateway.example/routerjson/NHPDQuickReply/updateByContentId")
    Observable<BaseGatewayResponse<Boolean>> updateByContentId(@Field("contentId") String contentId, @Field("contentName") String contentName);

    @FormUrlEncoded
    @POST("https://api.clinic-gateway.example/routerjson/NHPDQuickReply/insertContent")
    Observable<BaseGatewayResponse<Boolean>> insertContent(@Field("groupId") String groupId, @Field("contentName") String contentName);

    @FormUrlEncoded
    @POST("https://api.clinic-gateway.example/routerjson/NHPDQuickReply/deleteByContentIds")
    Observable<BaseGatewayResponse<Boolean>> deleteByContentIds(@Field("contentIds") String contentIds);


    /**
     * Although this is a lookup, it is a form POST. It returns the content entries of one group,
     * which the repository unwraps into a List<QuickReplyContentDTO>.
     */
    @FormUrlEncoded
    @POST("https://api.clinic-gateway.example/routerjson/NHPDQuickReply/findGroupInfoByGroupId")
    Observable<BaseGatewayResponse<List<QuickReplyGroupDTO.QuickReplyContentDTO>>> findGroupInfoByGroupId(@Field("groupId") String groupId);


    @FormUrlEncoded
    @POST("https://api.clinic-gateway.example/routerjson/NHPDQuickReply/reOrderForContent")
    Observable<BaseGatewayResponse<Boolean>> reOrderForContent(@Field("groupId") String groupId, @Field("contentIds") String contentIds);


    /**
     * The one-argument reOrderForContent overload in the repository reaches this method.
     */
    @FormUrlEncoded
    @POST("https://api.clinic-gateway.example/routerjson/NHPDQuickReply/reOrderForGroup")
    Observable<BaseGatewayResponse<Boolean>> reOrderForGroup(@Field("groupIds") String groupIds);

}
