/*
 * Declares four Retrofit POST endpoints for a message center. Each sends a String-to-String
 * HashMap as the body and gets back a BaseGatewayResponse around a category list, a message list,
 * a single message or an Integer total.
 */
package com.jd.dh.app.api;

import com.jd.dh.app.api.message.MessageResponse;
import com.jd.dh.app.api.message.MsgCategoryResponse;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface MessageService {

    @POST("https://api.clinic-gateway.example/routerjson/NHPFCoreRmrbMsgCenter/getMsgCategoryResultList")
    Observable<BaseGatewayResponse<List<MsgCategoryResponse>>> getMsgCategoryResultList(@Body HashMap<String, String> body);

    @POST("https://api.clinic-gateway.example/routerjson/NHPFCoreRmrbMsgCenter/getMsgListByCategory")
    Observable<BaseGatewayResponse<List<MessageResponse>>> getMsgListByCategory(@Body HashMap<String, String> body);

    @POST("https://api.clinic-gateway.example/routerjson/NHPFCoreRmrbMsgCenter/getCenterMsgInfoByMsgId")
    Observable<BaseGatewayResponse<MessageResponse>> getCenterMsgInfoByMsgId(@Body HashMap<String, String> body);

    /**
     * Unlike the other three, this payload is a single Integer count.
     */
    @POST("https://api.clinic-gateway.example/routerjson/NHPFCoreRmrbMsgCenter/getTotalUnreadNum")
    Observable<BaseGatewayResponse<Integer>> getTotalUnreadNum(@Body HashMap<String, String> body);


}
