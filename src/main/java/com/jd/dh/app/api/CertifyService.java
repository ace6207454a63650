/*
 * Retrofit interface describing the certification and home-statistics HTTP calls; each method
 * returns an Observable that performs the request when subscribed. Relative paths resolve against
 * the Retrofit base URL. The two calls with absolute URLs target a separate health gateway and
 * return a single BaseGatewayResponse, not the nested BaseGatewayResponse<BaseResponse> used by
 * the others.
 */
package com.jd.dh.app.api;

import com.jd.dh.app.api.certify.DocCerInfoEntity;
import com.jd.dh.app.api.certify.DocCerStep1Entity;
import com.jd.dh.app.api.certify.DocCerStep2Entity;
import com.jd.dh.app.api.home.HomeDiagNumEntity;
import com.jd.dh.app.api.home.HomeDoctorAuditInfo;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface CertifyService {

  /**
   * The entity is serialized into the request body by the configured Retrofit converter; the
   * Boolean result comes wrapped in both envelopes.
   */
  @POST("/is/dotor/base/save") Observable<BaseGatewayResponse<BaseResponse<Boolean>>> saveCertifyStep1(
      @Body DocCerStep1Entity docCerStep1Entity);

  @POST("/is/dotor/adept/save") Observable<BaseGatewayResponse<BaseResponse<Boolean>>> saveQualifyExtendInfo(
      @Body DocCerStep1Entity docCerStep1Entity);

  @GET("/is/dotor/qualification") Observable<BaseGatewayResponse<BaseResponse<DocCerInfoEntity>>> getCertifyInfo(
      @Query("pin") String pin);

  @POST("/is/dotor/img/save") Observable<BaseGatewayResponse<BaseResponse<Boolean>>> saveCertifyStep2(
      @Body DocCerStep2Entity docCerStep2Entity);

  @POST("/is/dotor/practiceImgs/save") Observable<BaseGatewayResponse<BaseResponse<Boolean>>> saveCertifyOnlineStep1(
      @Body DocCerStep2Entity docCerStep2Entity);

  @GET("/is/dotor/practiceSwitch/get") Observable<BaseGatewayResponse<BaseResponse<Boolean>>> getPracticeSwitch();

  @GET("/is/dotor/practice") Observable<BaseGatewayResponse<BaseResponse<DocCerInfoEntity>>> getPracticeInfo(
      @Query("pin") String pin);

  /**
   * The header declares a form-encoded body, yet tenantType travels as a URL query parameter, not
   * a form field.
   */
  @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8") @POST("https://api.health-gateway.example/routerjson/NHFDDoctorBase/getDoctorStatusInfo") Observable<BaseGatewayResponse<HomeDoctorAuditInfo>> getHomeDoctorAuditInfo(
      @Query("tenantType") String tenantType);

  @GET("https://api.health-gateway.example/routerjson/NHFDDiagInfo/getDiagNumStatistics") Observable<BaseGatewayResponse<HomeDiagNumEntity>> getHomeDiagNumInfo(
      @Query("tenantType") String tenantType);
}
