/*
 * Turns prescription operations into calls on the injected RxService. Each method assembles a
 * request (a string map, a page-request object or an RpOperaRequest), invokes one endpoint, and
 * passes the resulting Observable through the inherited transformHealthGatewayWithoutData before
 * returning it. addRp, updateRp and delRp share the operateDrug endpoint and differ only in
 * operateType and in the fields they fill. No state is held apart from the service instance.
 */
package com.jd.dh.app.api;

import com.jd.dh.app.api.prescription.RpEntity;
import com.jd.dh.app.api.prescription.RpOperaRequest;
import com.jd.dh.app.api.prescription.RxDetailEntity;
import com.jd.dh.app.api.prescription.RxPageEntity;
import com.jd.dh.app.api.prescription.RxPageRequest;
import com.jd.dh.app.api.prescription.RxPageRequestNew;

import java.util.HashMap;
import java.util.List;

import rx.Observable;

public class RxRepository extends BaseRepository {
    /**
     * Every method dereferences this service, so a null service throws NullPointerException on the
     * first call.
     */
    private RxService rxService;

    public RxRepository(RxService rxService) {
        this.rxService = rxService;
    }

    /**
     * 创建处方单
     *
     * @param rxHasDiag
     * @param diagId
     * @param patientId
     * @return
     */
    public Observable<Long> createRx(int rxHasDiag, long diagId, long patientId, int rxType) {
        HashMap<String, String> map = new HashMap<>();
        // Exactly one of diagId or patientId goes into the map: rxHasDiag == 1 sends diagId, and
        // any other value sends patientId. For example, rxHasDiag 0, patientId 42 and rxType 1
        // give {patientId:"42", rxType:"1", tenantType:"JD1111"}. Every value is converted with
        // String.valueOf because the map is typed String to String.
        if (rxHasDiag == 1) {
            map.put("diagId", String.valueOf(diagId));
        } else {
            map.put("patientId", String.valueOf(patientId));
        }
        map.put("rxType", String.valueOf(rxType));
        map.put("tenantType", "JD1111");
        return transformHealthGatewayWithoutData(rxService.createRx(map));
    }

    /**
     * 获取单张处方单详情
     *
     * @param rxId
     * @return
     */
    public Observable<RxDetailEntity> getRx(long rxId) {
        return transformHealthGatewayWithoutData(rxService.getRx(rxId));
    }

    /**
     * 获取处方单列表
     *
     * @param rxStatus
     * @param pageNo
     * @param pageSize
     * @return
     */
    public Observable<RxPageEntity> getRxPage(int rxStatus, int pageNo, int pageSize) {
        RxPageRequestNew requestEntity = new RxPageRequestNew();

        // A status of 0 is not copied into the request, so rxStatus keeps whatever value
        // RxPageRequestNew gives it initially.
        if (rxStatus != 0) {
            requestEntity.rxStatus = rxStatus;
        }
        requestEntity.pageNo = pageNo;
        requestEntity.pageSize = pageSize;
        return transformHealthGatewayWithoutData(rxService.queryRxInfoForPage(requestEntity));
    }

    /**
     * 按患者姓名搜索处方单
     *
     * @param patientName
     * @return
     */
    public Observable<RxPageEntity> searchRxPage(String patientName) {
        RxPageRequest request = new RxPageRequest();
        // Always requests page 1 with 30 rows; this method offers no way to ask for a later page.
        request.pageNo = 1;
        request.pageSize = 30;
        request.patientName = patientName;
        request.tenantType = "JD1111";
        return transformHealthGatewayWithoutData(rxService.getRxPage(request));
    }

    public Observable<Boolean> addRp(RpEntity rxDrugsdetail) {
        RpOperaRequest rpOperaRequest = new RpOperaRequest();
        // Type 1 here, 2 in updateRp and 3 in delRp select the action on the shared operateDrug
        // endpoint; parse then fills the rest of the request from the entity.
        rpOperaRequest.operateType = 1;
        rpOperaRequest.parse(rxDrugsdetail);
        return transformHealthGatewayWithoutData(rxService.operateDrug(rpOperaRequest));
    }

    public Observable<Boolean> updateRp(RpEntity rxDrugsdetail) {
        RpOperaRequest rpOperaRequest = new RpOperaRequest();
        rpOperaRequest.operateType = 2;
        rpOperaRequest.parse(rxDrugsdetail);
        return transformHealthGatewayWithoutData(rxService.operateDrug(rpOperaRequest));
    }

    /**
     * 删除处方线
     *
     * @param rxId
     * @param rxDrugId
     * @return
     */
    public Observable<Boolean> delRp(long rxId, long rxDrugId) {
        RpOperaRequest rpOperaRequest = new RpOperaRequest();
        rpOperaRequest.operateType = 3;
        // Deletion fills only rxId and drugId instead of parsing an RpEntity.
        rpOperaRequest.rxId = rxId;
        rpOperaRequest.drugId = rxDrugId;
        return transformHealthGatewayWithoutData(rxService.operateDrug(rpOperaRequest));
    }

    public Observable<List<RpEntity>> getRpPage(long rxId) {
        // Despite the name, only rxId is sent; no page number or size is passed.
        return transformHealthGatewayWithoutData(rxService.listRxDrugs(rxId));
    }

    /**
     * 再次创建处方单
     *
     * @param rxId
     * @return
     */
    public Observable<RxDetailEntity> againCreateRxResponse(long rxId) {
        // Sends the given rxId to the reduceRx endpoint and returns the RxDetailEntity from its
        // response.
        return transformHealthGatewayWithoutData(rxService.reduceRx(rxId));
    }
}
