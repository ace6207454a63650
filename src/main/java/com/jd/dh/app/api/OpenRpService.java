package com.jd.dh.app.api;

import com.jd.dh.app.api.prescription.OpenRpEntity;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * The drug catalogue a doctor prescribes from.
 */
public interface OpenRpService {

    /**
     * Drugs whose name matches keyword and that a doctor of this title may put on the prescription;
     * diagnosis may be null.
     */
    @FormUrlEncoded
    @POST("https://api.healthgateway.example/routerjson/ppdoctor/searchDrug")
    Observable<BaseGatewayResponse<List<OpenRpEntity>>> searchDrug(@Field("keyword") String keyword,
                                                                   @Field("rxId") long rxId,
                                                                   @Field("diagnosis") String diagnosis,
                                                                   @Field("doctorTitleId") long doctorTitleId,
                                                                   @Field("pageNo") int pageNo,
                                                                   @Field("pageSize") int pageSize);
}
