package com.jd.dh.app.api;

import com.jd.dh.app.api.prescription.RpEntity;
import com.jd.dh.app.api.prescription.RpOperaRequest;
import com.jd.dh.app.api.prescription.RxDetailEntity;
import com.jd.dh.app.api.prescription.RxPageEntity;
import com.jd.dh.app.api.prescription.RxPageRequest;
import com.jd.dh.app.api.prescription.RxPageRequestNew;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/***
 * 处方单
 */

public interface RxService {
    /**
     * 中台使用的处方单接口
     *
     * @param pageRequest
     * @return
     */
    @POST("https://api.healthgateway.example/routerjson/ppdoctor/queryRxInfoForPage")
    Observable<BaseGatewayResponse<RxPageEntity>> getRxPage(@Body RxPageRequest pageRequest);

    /**
     * 新使用的处方单列表接口
     *
     * @param pageRequest
     * @return
     */
    @POST("https://api.healthgateway.example/routerjson/ppdoctor/queryRxInfoForPage")
    Observable<BaseGatewayResponse<RxPageEntity>> queryRxInfoForPage(@Body RxPageRequestNew pageRequest);

    /**
     * 处方单详情接口
     *
     * @param rxId
     * @return
     */
    @FormUrlEncoded
    @POST("https://api.healthgateway.example/routerjson/ppdoctor/queryRxDetailByRxIdPost")
    Observable<BaseGatewayResponse<RxDetailEntity>> getRx(@Field("rxId") long rxId);

    /**
     * 查询处方线
     *
     * @param rxId
     * @return
     */
    @FormUrlEncoded
    @POST("https://api.healthgateway.example/routerjson/ppdoctor/listRxItems")
    Observable<BaseGatewayResponse<List<RpEntity>>> listRxDrugs(@Field("rxId") long rxId);

    /**
     * 操作处方线
     *
     * @param rpOperaRequest
     * @return
     */
    @POST("https://api.healthgateway.example/routerjson/ppdoctor/operateDrug")
    Observable<BaseGatewayResponse<Boolean>> operateDrug(@Body RpOperaRequest rpOperaRequest);

    /**
     * 创建处方单
     *
     * @param map
     * @return
     */
    @POST("https://api.healthgateway.example/routerjson/ppdoctor/saveRx")
    Observable<BaseGatewayResponse<Long>> createRx(@Body Map<String, String> map);

    /**
     * 再次创建处方单时，生成的处方单列表
     *
     * @param rxId
     * @return
     */
    @FormUrlEncoded
    @POST("https://api.healthgateway.example/routerjson/ppdoctor/reduceRx")
    Observable<BaseGatewayResponse<RxDetailEntity>> reduceRx(@Field("rxId") long rxId);
}
