/*
 * Declares one Retrofit GET for the banner list, passing terminalType as a query parameter and
 * returning the result inside BasePeopleResponse.
 */
package com.jd.dh.app.api;

import com.jd.dh.app.api.home.BannerListEntity;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface PeopleService {

    String PEOPLE_DOCTOR_API = "https://api.partner-news.example/";

    String PATH = "/";

    @GET("https://api.partner-news.example/jdh/banner/list")
    Observable<BasePeopleResponse<BannerListEntity>> getBannerList(@Query("terminalType") int terminalType);

}
