/*
 * Pages the drug search of OpenRpService, fixing the page size and unwrapping the gateway reply
 * into the drug list.
 */
package com.jd.dh.app.api;

import com.jd.dh.app.api.prescription.OpenRpEntity;

import java.util.List;

import rx.Observable;

/**
 * 药品库
 */
public class OpenRpRepository extends BaseRepository {

    /**
     * Every search sends this fixed page size, so pageNo 2 covers results 21 to 40 when pages
     * count from 1.
     */
    private static final int PAGE_SIZE = 20;

    private OpenRpService openRpService;

    public OpenRpRepository(OpenRpService openRpService) {
        this.openRpService = openRpService;
    }

    public Observable<List<OpenRpEntity>> searchDrug(String keyword, long rxId, String diagnosis,
                                                     long doctorTitleId, int pageNo) {
        return transformHealthGatewayWithoutData(
                openRpService.searchDrug(keyword, rxId, diagnosis, doctorTitleId, pageNo, PAGE_SIZE));
    }
}
