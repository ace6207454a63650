/*
 * Retrofit interface for the doctor's own data: profile, extended info, consultation price, income
 * pages and changes that wait for audit. Every call returns an Rx Observable of a gateway
 * envelope. Except in the two health-gateway calls, the payload is an inner BaseResponse, so a
 * caller checks both the outer status and the inner code or success flag.
 */
package com.jd.dh.app.api;

import com.jd.dh.app.api.Bean.FollowupWhiteListResponse;
import com.jd.dh.app.api.certify.DocSaveExtendInfo;
import com.jd.dh.app.api.mine.DocInfoEntity;
import com.jd.dh.app.api.mine.DocSetPriceRequest;
import com.jd.dh.app.api.mine.IncomeDetailMonthWrapperEntity;
import com.jd.dh.app.api.mine.IncomePageEntity;
import com.jd.dh.app.api.mine.IncomePageRequest;
import com.jd.dh.app.api.mine.QualificationDTOEntity;
import com.jd.dh.app.api.mine.UpdateDocDepRequest;
import com.jd.dh.app.api.mine.UpdateDocHosRequest;
import com.jd.dh.app.api.mine.UpdateDocImgRequest;
import com.jd.dh.app.api.mine.UpdateDocLicenseRequest;
import com.jd.dh.app.api.mine.UpdateDocSignatureRequest;
import com.jd.dh.app.api.mine.UpdateDocTitRequest;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Doctor profile, extended info, price, income and audited changes. Paths starting with "/" go to
 * the Retrofit base URL; the two health-gateway calls are absolute, like CertifyService's.
 */
public interface DocService {

    /**
     * The Content-Type header is fixed here, and the call has no parameters of its own.
     */
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("https://api.health-gateway.example/routerjson/NHFDDoctorBase/queryDoctorInfo")
    Observable<BaseGatewayResponse<DocInfoEntity>> queryDoctorInfo();

    /**
     * The map goes out as the request body through the configured converter, and its keys and Long
     * values are the whole query.
     */
    @POST("https://api.health-gateway.example/routerjson/NHFDSurveyPlan/queryIsInWhiteListWithPlanScaleInquiry")
    Observable<BaseGatewayResponse<FollowupWhiteListResponse>> queryIsInWhiteListWithPlanScaleInquiry(
            @Body Map<String, Long> params);

    /**
     * save creates the extended info and update changes it; both answer a Boolean inside the inner
     * envelope.
     */
    @POST("/is/dotor/extend/save")
    Observable<BaseGatewayResponse<BaseResponse<Boolean>>> saveExtendInfo(@Body DocSaveExtendInfo docSaveExtendInfo);

    @POST("/is/dotor/extend/update")
    Observable<BaseGatewayResponse<BaseResponse<Boolean>>> updateExtendInfo(@Body DocSaveExtendInfo docSaveExtendInfo);

    /**
     * The price goes to its own update path, not through the audit paths below.
     */
    @POST("/is/dotor/price/update")
    Observable<BaseGatewayResponse<BaseResponse<Boolean>>> updatePrice(@Body DocSetPriceRequest docSetPriceRequest);

    /**
     * Reads back what saveExtendInfo stores, looked up by the doctor's pin.
     */
    @GET("/is/dotor/extend/get")
    Observable<BaseGatewayResponse<BaseResponse<DocSaveExtendInfo>>> getExtendInfo(@Query("pin") String pin);

    /**
     * The income calls authenticate with the cookie DocRepository builds, not the common one.
     */
    @POST("/is/income/page")
    Observable<BaseGatewayResponse<BaseResponse<IncomePageEntity>>> getIncomePage(@Body IncomePageRequest request,
                                                                                 @Header("Cookie") String cookie);

    /**
     * Takes the same request and cookie as getIncomePage and yields a list of month wrappers.
     */
    @POST("/is/income/detail/page")
    Observable<BaseGatewayResponse<BaseResponse<List<IncomeDetailMonthWrapperEntity>>>> getIncomeDetailPage(
            @Body IncomePageRequest request, @Header("Cookie") String cookie);

    /**
     * Lists the qualification entries whose audited change was rejected for this pin.
     */
    @GET("/is/dotor/audit/unpass")
    Observable<BaseGatewayResponse<BaseResponse<List<QualificationDTOEntity>>>> getAuditUnpass(
            @Query("pin") String pin);

    /**
     * True while a change of this item (a DocRepository.MODIFIED_ITEM_* value) waits for audit.
     */
    @GET("/is/dotor/audit/wait")
    Observable<BaseGatewayResponse<BaseResponse<Boolean>>> getAuditWait(@Query("pin") String pin,
                                                                        @Query("modifiedItem") int modifiedItem);

    /**
     * Six overloads share one name, and Java picks the path from the declared type of the request
     * argument. Changing a variable's type to another Update*Request class therefore sends the
     * request to another endpoint.
     */
    @POST("/is/dotor/audit/img/update")
    Observable<BaseGatewayResponse<BaseResponse<Boolean>>> updateWithAudit(@Body UpdateDocImgRequest request);

    @POST("/is/dotor/audit/hospital/update")
    Observable<BaseGatewayResponse<BaseResponse<Boolean>>> updateWithAudit(@Body UpdateDocHosRequest request);

    @POST("/is/dotor/audit/department/update")
    Observable<BaseGatewayResponse<BaseResponse<Boolean>>> updateWithAudit(@Body UpdateDocDepRequest request);

    @POST("/is/dotor/audit/license/update")
    Observable<BaseGatewayResponse<BaseResponse<Boolean>>> updateWithAudit(@Body UpdateDocLicenseRequest request);

    @POST("/is/dotor/audit/signature/update")
    Observable<BaseGatewayResponse<BaseResponse<Boolean>>> updateWithAudit(@Body UpdateDocSignatureRequest request);

    @POST("/is/dotor/audit/title/update")
    Observable<BaseGatewayResponse<BaseResponse<Boolean>>> updateWithAudit(@Body UpdateDocTitRequest request);

    /**
     * Dismisses the rejected-audit notice.
     */
    @POST("/is/dotor/audit/ignore")
    Observable<BaseGatewayResponse<BaseResponse<Boolean>>> ignore(@Query("pin") String pin);
}
