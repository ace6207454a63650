/*
 * Declares the Retrofit endpoints for ads and banners, a reminder flag, the app version check, a
 * doctor QR code, hospital, department and title lookups, batch image upload, raw file download,
 * and posting an email address with a device id. Every method returns an RxJava 1 Observable, and
 * most wrap their payload in BaseGatewayResponse, some with a BaseResponse nested inside it.
 * Methods whose annotation holds a full URL ignore the client's base URL. Paths starting with a
 * slash resolve against the root of the base URL's host.
 */
package com.jd.dh.app.api;

import com.jd.dh.app.api.Bean.AdBean;
import com.jd.dh.app.api.Bean.VersionUpdate;
import com.jd.dh.app.api.common.DepartmentHitDTOEntity;
import com.jd.dh.app.api.common.DoctorTitleEntity;
import com.jd.dh.app.api.common.HospitalEntity;
import com.jd.dh.app.api.common.UploadImgsItemReponse;
import com.jd.dh.app.api.home.HomeBannerResponse;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Retrofit generates the implementation. With the RxJava adapter, each returned Observable sends
 * its HTTP request only when it is subscribed to.
 */
public interface CommonService {
    String PATH = "/routerjson/";
    /**
     * Full scheme-and-host prefix, so methods that build their paths from it are sent to this
     * gateway whatever base URL the Retrofit client was built with.
     */
    String HEALTH_JD_API_URL = "https://gateway-one.example/routerjson/";
    String AD_PATH_START = "startUpLogo";
    String AD_PATH_DIALOG = "indexFloatingWindow";
    String AD_PATH_FLOAT = "floatingWindow";

    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST(HEALTH_JD_API_URL + "nhpAppDoctorIndex/indexBanners")
    Observable<BaseGatewayResponse<List<AdBean>>> getIndexBanners();

    /**
     * The functionId argument is substituted into the last path segment and URL-encoded by
     * Retrofit, so a value containing a slash does not add a segment.
     */
    @GET(HEALTH_JD_API_URL + "nhpAppDoctorIndex/{functionId}")
    Observable<BaseGatewayResponse<List<AdBean>>> getAd(@Path("functionId") String functionId);

    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST(HEALTH_JD_API_URL + "NHPDCoreMessageCenter/remind")
    Observable<BaseGatewayResponse<Boolean>> remind();

    /**
     * Sends appId and clientVersionCode as form fields in the request body, not as query
     * parameters.
     */
    @FormUrlEncoded
    @POST(HEALTH_JD_API_URL + "NHPFCoreAppCheckExport/checkAppVersion")
    Observable<BaseGatewayResponse<VersionUpdate>> checkAndUpdate(@Field("appId") long appId, @Field("clientVersionCode") int clientVersionCode);

    /***
     * 医生服务二维码
     *
     * @param doctorId
     * @param serviceType
     * @param businessType
     * @return 获取医生服务二维码的相关地址
     */
    @POST("/is/dotor/qrcode")
    Observable<BaseGatewayResponse<BaseResponse<String>>> getDoctorQrcode(@Query("doctorId") long doctorId,
                                                                          @Query("serviceType") int serviceType,
                                                                          @Query("businessType") int businessType);

    /**
     * 医院公共接口
     *
     * @param hospitalName
     */
    @GET("/is/hospital/list")
    Observable<BaseGatewayResponse<BaseResponse<List<HospitalEntity>>>> queryHospitalByName(@Query("hospitalName") String hospitalName);

    /**
     * 查询科室信息
     */
    @GET("/is/hit-department/list")
    Observable<BaseGatewayResponse<BaseResponse<List<DepartmentHitDTOEntity>>>> queryHitDepartments();

    /**
     * 查询职称信息
     */
    @GET("/doctor/doctorTitleTypes")
    Observable<BaseGatewayResponse<BaseResponse<List<DoctorTitleEntity>>>> queryDoctorTitleDTO();

    /**
     * 批量上传图片
     *
     * @param photos
     */
    @Multipart
    @POST("/upload/fileUploads")
    Observable<BaseGatewayResponse<List<UploadImgsItemReponse>>> upload(@Part List<MultipartBody.Part> photos,
                                                                        @Query("partialUrl") int partialUrl);


    /**
     * 获取首页Banner和运营位装饰
     */
    @GET("http://content-server.example/pit/getContentById.action?pitId=91")
    Observable<HomeBannerResponse> getHomeBanner();


    /**
     * 根据url下载ico等图片
     *
     * @param url
     */
    @GET
    Observable<ResponseBody> getBitmapFromUrl(@Url String url);

    /**
     * Form-encoded POST carrying the email address and device id as body fields, against the same
     * gateway prefix as the other absolute endpoints.
     */
    @FormUrlEncoded
    @POST(HEALTH_JD_API_URL + "NHPDCore/UserAgreementSendEmailForApp")
    Observable<BaseGatewayResponse<String>> sendEmail2Download(@Field("emailAddress") String emailAddress, @Field("deviceId") String deviceId);

}
