/*
 * Fetches the banner list through PeopleService and unwraps it with the inherited people-gateway
 * helper.
 */
package com.jd.dh.app.api;

import com.jd.dh.app.api.home.BannerListEntity;

import rx.Observable;

/**
 * banner图相关
 */

public class PeopleRepository extends BaseRepository {

    private PeopleService peopleService;

    public PeopleRepository(PeopleService peopleService){
        this.peopleService = peopleService;

    }

    public Observable<BannerListEntity> getBannerList(){
        // terminalType is always sent as 20.
        return transformPeopleGatewayWithoutData(peopleService.getBannerList(20));
    }
}
