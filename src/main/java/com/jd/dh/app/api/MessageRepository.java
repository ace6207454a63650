/*
 * Calls MessageService with a request map built from DoctorHelperApi's base body plus the fields
 * of each call. Each reply passes through the inherited transformHealthGatewayWithoutData, which
 * yields the payload type as an Observable.
 */
package com.jd.dh.app.api;

import com.jd.dh.app.api.message.MessageResponse;
import com.jd.dh.app.api.message.MsgCategoryResponse;

import java.util.HashMap;
import java.util.List;

import rx.Observable;

/**
 * 消息中心
 */
public class MessageRepository extends BaseRepository {

    private MessageService messageService;

    public MessageRepository(MessageService messageService) {
        this.messageService = messageService;
    }

    /**
     * Both this call and getTotalUnreadNum send the base body alone, with no fields of their own.
     */
    public Observable<List<MsgCategoryResponse>> getMsgCategoryResultList() {
        return transformHealthGatewayWithoutData(
                messageService.getMsgCategoryResultList(DoctorHelperApi.getBaseBodyDataMap()));
    }

    public Observable<List<MessageResponse>> getMsgListByCategory(int category, int pageNo, int pageSize) {
        // Every value goes in as text: category 2, pageNo 1 and pageSize 20 become the strings 2,
        // 1 and 20.
        HashMap<String, String> body = DoctorHelperApi.getBaseBodyDataMap();
        body.put("category", String.valueOf(category));
        body.put("pageNo", String.valueOf(pageNo));
        body.put("pageSize", String.valueOf(pageSize));
        return transformHealthGatewayWithoutData(messageService.getMsgListByCategory(body));
    }

    /**
     * Fetches one message, which the server then counts as read.
     */
    public Observable<MessageResponse> getCenterMsgInfoByMsgId(long msgId) {
        HashMap<String, String> body = DoctorHelperApi.getBaseBodyDataMap();
        body.put("msgId", String.valueOf(msgId));
        return transformHealthGatewayWithoutData(messageService.getCenterMsgInfoByMsgId(body));
    }

    public Observable<Integer> getTotalUnreadNum() {
        return transformHealthGatewayWithoutData(
                messageService.getTotalUnreadNum(DoctorHelperApi.getBaseBodyDataMap()));
    }
}
