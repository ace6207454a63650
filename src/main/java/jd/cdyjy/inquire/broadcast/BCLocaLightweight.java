/*
 * Builds the in-process event messages for the inquire UI. Every Intent here uses the single
 * action local.notify and names its event under KEY_EVENT. Payloads go in KEY_VALUE, KEY_VALUE2
 * and KEY_VALUE3, and replies also use KEY_RESULT, KEY_MSG and KEY_EVENT_ID. The notify methods
 * build an intent and send it at once through LocalBroadcastManager, so it reaches only receivers
 * registered in this app's process. The create methods only build and return the intent, leaving
 * the caller to deliver it. A receiver registered for ACTION gets every event and must branch on
 * the KEY_EVENT string.
 */
package jd.cdyjy.inquire.broadcast;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import java.util.ArrayList;

import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.db.dbtable.TbContactInfo;
import jd.cdyjy.jimcore.tools.ErpInfoGet;

public final class BCLocaLightweight {
    /**
     * One action string is shared by all events, so filtering on it alone does not separate them;
     * the event name under KEY_EVENT does.
     */
    public static final String ACTION = "local.notify";
    //nameId，客户端不负责uid的解释
    public static final String EVENT_START_CHAT_BY_UID = "start_chat_by_uid";
    public static final String EVENT_CONNECTED_CORE_SERVICE = "connected_core_svr";
    public static final String EVENT_DISCONNECT_CORE_SERVICE = "disconnect_core_svr";
    public static final String EVENT_SERVICE_DISCONNECTED = "service_disconnected";
    //访客转接在线咨询完成
    public static final String EVENT_INQUIRE_COMPLETE = "inquire_complete";
    public static final String EVENT_WAITING_INQUIRE_OVERTIME = "waiting_inquire_overtime";
    //在线咨询被拒绝
    public static final String EVENT_INQUIRE_REJECT = "inquire_reject";
    public static final String EVENT_INQUIRING = "inquiring";
    public static final String EVENT_CHATTING_FINISH = "chatting_finish";
    public static final String EVENT_DELETE_MESSAGE = "delete_messages";

    //监听未读消息变化
    public static final String EVENT_COUNT_FOR_ALL_UNREAD = "count_for_all_unread";
    /**
     * 消息己读
     */
    public static final String EVENT_MESSAGE_AS_READ = "message_as_read";
    /**
     * 消息转发
     */
    public static final String EVENT_MESSAGE_FORWARD = "message_forward";
    /**
     * 改名
     */
    public static final String EVENT_SET_SHOW_NAME = "set_show_name";
    /**
     * 静音模式
     */
    public static final String EVENT_SET_MUTE_MODE = "set_mute_mode";
    /**
     * 听筒播放模式
     */
    public static final String EVENT_SET_EARPLUG_MODE = "set_is_earplug_mode";
    /**
     * 更新左右标题
     */
    public static final String EVENT_UPDATE_INQUIRING_COUNT = "update_inquiring_count";
    public static final String EVENT_UPDATE_WAITING_INQUIRE_COUNT = "update_waitinginquire_count";
    public static final String EVENT_UPDATE_COMPLETE_INQUIRE_COUNT = "update_completeinquire_count";

    /**
     * 打开聊天窗口
     */
    public static final String EVENT_CHATTING_OPEN = "chatting_show";
    /**
     * 打开相册
     */
    public static final String EVENT_OPEN_IMG_GALLERY = "open_img_gallery";
    /**
     * 打开相机
     */
    public static final String EVENT_OPEN_CAMERA = "open_camera";
    /**
     * 下载任务结束
     */
    public static final String EVENT_DOWNLOAD_TASKER_FINISHED = "download_finished";
    /**
     * 清除聊天窗的消息
     */
    public static final String EVENT_CLEAR_CHAT_MESSAGE = "clear_chat_message";
    /**
     * 图片上传完成
     */
    public static final String EVENT_IMAGEUPLOAD_COMPLETE = "image_upload_complete";
    /**
     * 图片上传错误
     */
    public static final String EVENT_IMAGEUPLOAD_ERR = "image_upload_err";
    /**
     * 图片上传创建事件
     */
    public static final String EVENT_IMAGEUPLOAD_CREATE = "image_upload_create";

    //清除最近联系人的最后一条消息
    public static final String EVENT_CLEAR_LAST_MSG = "clear_last_msg";
    //ERP信息部分数据改变通知[支持单条]
    public static final String EVENT_IEP_ERP_GET = "iep_erp_get";
    //ERP信息部分数据改变通知[支持多条]
    public static final String EVENT_IEP_ERP_GET2 = "iep_erp_get2";
    //消息隐藏成功通知
    public static final String EVENT_IEP_MESSAGE_HIDDEN = "iep_message_hidden";
    //强制升级版本通知
    public static final String EVENT_UPDATE = "ieq_version_control";
    //分享照片给好友
    public static final String EVENT_SHARE_PHOTO = "share_photo";
    public static final String EVENT_FRAGMENT_DATA_REFRESH="inquire_fragment_data_refresh";
    /**
     * 刷新列表
     */
    public static final String EVENT_REFRESH_LIST="refresh_list";
    /**
     * 历史咨询过期
     */
    public static final String EVENT_HISTORY_INQUIRE_OVERTIME="history_inquire_overtime";


    /**
     * Extra keys shared by all events. The same key carries different types per event, such as a
     * String msgid, an int count or a TbChatMessages, so a reader must use the getter that matches
     * the event.
     */
    public static final String KEY_EVENT = "key";
    public static final String KEY_RESULT = "key.result";
    public static final String KEY_EVENT_ID = "key.id";
    public static final String KEY_MSG = "key.msg";
    public static final String KEY_VALUE = "value";
    public static final String KEY_VALUE2 = "value2";
    public static final String KEY_VALUE3 = "value3";

    /**
     * Codes written under KEY_RESULT; each non-default code is a separate bit: 1, 2 and 4.
     */
    public static final int RESULT_DEFAULT = 0x0;
    public static final int RESULT_OK = 0x1;
    public static final int RESULT_FAILURE = 0x2;
    /**
     * 无数据
     */
    public static final int RESULT_NO_DATA = 0x4;

    /**
     * Sends only the event name, with no payload.
     */
    public static void notifySetEarplugMode(Context context) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_EVENT, EVENT_SET_EARPLUG_MODE);

        // LocalBroadcastManager.getInstance returns one manager per application, so any Context
        // from the app reaches the same registered receivers.
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        lbm.sendBroadcast(intent);
    }

    /**
     * Built but not sent. Result and message go under KEY_RESULT and KEY_MSG, and a null msg is
     * stored as a null extra.
     */
    public static Intent creatMsgDeleteIntent(int result, String msg) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_EVENT, EVENT_IEP_MESSAGE_HIDDEN);
        intent.putExtra(KEY_RESULT, result);
        intent.putExtra(KEY_MSG, msg);
        return intent;
    }

    /**
     * 创建版本升级提示intent
     */
    public static Intent createUpdateCheckIntent(int result, int value, String errmsg) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_EVENT, EVENT_UPDATE);
        intent.putExtra(KEY_RESULT, result);

        // A value of -1 leaves KEY_VALUE out, so a receiver reading it with getIntExtra gets its
        // own default. An empty or null errmsg likewise leaves KEY_MSG out. For example,
        // (RESULT_OK, -1, "") yields only KEY_EVENT and KEY_RESULT.
        if (-1 != value) {
            intent.putExtra(KEY_VALUE, value);
        }

        if (!TextUtils.isEmpty(errmsg)) {
            intent.putExtra(KEY_MSG, errmsg);
        }

        return intent;
    }

    /**
     * msgid, the old name and the new name go into KEY_VALUE, KEY_VALUE2 and KEY_VALUE3, in that
     * order.
     */
    public static void notifyImageUpLoadComplete(Context context, String msgid, String oldname, String newname) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_EVENT, EVENT_IMAGEUPLOAD_COMPLETE);
        intent.putExtra(KEY_VALUE, msgid);
        intent.putExtra(KEY_VALUE2, oldname);
        intent.putExtra(KEY_VALUE3, newname);

        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        lbm.sendBroadcast(intent);
    }

    /**
     * msgid goes in KEY_VALUE and the error text in KEY_VALUE2, matching the first two slots of
     * the upload-complete event.
     */
    public static void notifyImageUpLoadErr(Context context, String msgid, String desc) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_EVENT, EVENT_IMAGEUPLOAD_ERR);
        intent.putExtra(KEY_VALUE, msgid);
        intent.putExtra(KEY_VALUE2, desc);

        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        lbm.sendBroadcast(intent);
    }

    /**
     * The whole TbChatMessages goes into KEY_VALUE, and the receiver must read it back with the
     * getter that matches the putExtra overload chosen for that type.
     */
    public static void notifyMessageForward2(Context context, TbChatMessages msg) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_EVENT, EVENT_MESSAGE_FORWARD);
        intent.putExtra(KEY_VALUE, msg);

        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        lbm.sendBroadcast(intent);
    }

    /**
     * Same payload shape as notifyMessageForward2, but under EVENT_SHARE_PHOTO.
     */
    public static void notifyPhotoShare(Context context, TbChatMessages msgs) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_EVENT, EVENT_SHARE_PHOTO);
        intent.putExtra(KEY_VALUE, msgs);

        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        lbm.sendBroadcast(intent);
    }

    /**
     * The total unread count travels as an int in KEY_VALUE.
     */
    public static void notifyAllUnreadCount(Context context, int total) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_EVENT, EVENT_COUNT_FOR_ALL_UNREAD);
        intent.putExtra(KEY_VALUE, total);

        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        lbm.sendBroadcast(intent);
    }

    public static void notifyFragmentDataRefresh(Context context){
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_EVENT, EVENT_FRAGMENT_DATA_REFRESH);

        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        lbm.sendBroadcast(intent);
    }

    /**
     * All read message ids travel as one String in KEY_VALUE, with the count as an int in
     * KEY_VALUE2.
     */
    public static void notifyMessageAsRead(Context context, String msgids, int count) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_EVENT, EVENT_MESSAGE_AS_READ);
        intent.putExtra(KEY_VALUE, msgids);
        intent.putExtra(KEY_VALUE2, count);

        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        lbm.sendBroadcast(intent);
    }

    public static void notifyInquireReject(Context context){
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_EVENT, EVENT_INQUIRE_REJECT);

        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        lbm.sendBroadcast(intent);
    }

    public static void notifyInquiring(Context context){
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_EVENT, EVENT_INQUIRING);

        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        lbm.sendBroadcast(intent);
    }

    /**
     * This overload sends no KEY_VALUE, while the next one sends the count under the same event,
     * so receivers must handle the count being absent.
     */
    public static void notifyUpdateInquiringCount(Context context){
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_EVENT, EVENT_UPDATE_INQUIRING_COUNT);

        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        lbm.sendBroadcast(intent);
    }

    public static void notifyUpdateInquiringCount(Context context,int inquiringCount){
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_EVENT, EVENT_UPDATE_INQUIRING_COUNT);
        intent.putExtra(KEY_VALUE,inquiringCount);

        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        lbm.sendBroadcast(intent);
    }

    /**
     * The waiting count travels as an int in KEY_VALUE, the same layout as the inquiring and
     * complete counts.
     */
    public static void notifyUpdateWaitingInquireCount(Context context,int waitingInquireCount){
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_EVENT, EVENT_UPDATE_WAITING_INQUIRE_COUNT);
        intent.putExtra(KEY_VALUE,waitingInquireCount);

        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        lbm.sendBroadcast(intent);
    }

    public static void notifyUpdateCompleteInquireCount(Context context,int completeInquireCount){
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_EVENT, EVENT_UPDATE_COMPLETE_INQUIRE_COUNT);
        intent.putExtra(KEY_VALUE,completeInquireCount);

        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        lbm.sendBroadcast(intent);
    }

    public static void notifyInquireComplete(Context context) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_EVENT, EVENT_INQUIRE_COMPLETE);

        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        lbm.sendBroadcast(intent);
    }

    public static void notifyWaitingInquireOvertime(Context context) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_EVENT, EVENT_WAITING_INQUIRE_OVERTIME);

        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        lbm.sendBroadcast(intent);
    }

    public static void notifyChattingFinish(Context context){
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_EVENT, EVENT_CHATTING_FINISH);

        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        lbm.sendBroadcast(intent);
    }
    /**
     * sessionKey goes in KEY_VALUE and groupKind in KEY_VALUE2.
     */
    public static void notifyChattingOpen(Context context, String sessionKey, String groupKind) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_EVENT, EVENT_CHATTING_OPEN);
        intent.putExtra(KEY_VALUE, sessionKey);
        intent.putExtra(KEY_VALUE2, groupKind);

        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        lbm.sendBroadcast(intent);
    }

    /**
     * The uid whose last message is cleared goes in KEY_VALUE.
     */
    public static void notifyClearLastMsg(Context context,String uid) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_EVENT, EVENT_CLEAR_LAST_MSG);
        intent.putExtra(KEY_VALUE, uid);

        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        lbm.sendBroadcast(intent);
    }

    /**
     * The downloaded file path goes in KEY_VALUE and the message id in KEY_VALUE2. This is the
     * reverse of the image-upload events, which put msgid first.
     */
    public static void notifyDownloadTaskerFinished(Context context, String path, String msgid) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_EVENT, EVENT_DOWNLOAD_TASKER_FINISHED);
        intent.putExtra(KEY_VALUE, path);
        intent.putExtra(KEY_VALUE2, msgid);

        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        lbm.sendBroadcast(intent);
    }

    ////////////////////直接收发广播的pack封装
    public static Intent createGetContactInfoIntent(ErpInfoGet.ResultPack resultPack, TbContactInfo contactInfo){
        // Copies the pack's eventId, resultKey and msg into KEY_EVENT_ID, KEY_RESULT and KEY_MSG,
        // and the single contact into KEY_VALUE. A null resultPack throws NullPointerException
        // before anything is returned.
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_EVENT, EVENT_IEP_ERP_GET);
        intent.putExtra(KEY_EVENT_ID, resultPack.eventId);
        intent.putExtra(KEY_RESULT, resultPack.resultKey);
        intent.putExtra(KEY_MSG, resultPack.msg);
        intent.putExtra(KEY_VALUE, contactInfo);
        return intent;
    }

    ////////////////////直接收发广播的pack封装
    public static Intent createGetContactInfoIntent2(ErpInfoGet.ResultPack resultPack, ArrayList<TbContactInfo> erps){
        // Same layout as createGetContactInfoIntent but with EVENT_IEP_ERP_GET2 and the list in
        // KEY_VALUE, so receivers tell single and list replies apart by event name, not by key.
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_EVENT, EVENT_IEP_ERP_GET2);
        intent.putExtra(KEY_EVENT_ID, resultPack.eventId);
        intent.putExtra(KEY_RESULT, resultPack.resultKey);
        intent.putExtra(KEY_MSG, resultPack.msg);
        intent.putExtra(KEY_VALUE, erps);
        return intent;
    }

    /**
     * 核心小宝服务连接反馈
     */
    public static void notifyConnectedCoreService(Context context) {
        // Sends only the event name.
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_EVENT, EVENT_CONNECTED_CORE_SERVICE);

        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        lbm.sendBroadcast(intent);
    }

    /**
     * 核心小宝服务断开连接反馈
     */
    public static void notifyDisconnectCoreService(Context context) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_EVENT, EVENT_DISCONNECT_CORE_SERVICE);

        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        lbm.sendBroadcast(intent);
    }

    /**
     * 服务断开连接反馈
     */
    public static void notifyServiceDisconnected(Context context) {
        // EVENT_SERVICE_DISCONNECTED is a separate event from EVENT_DISCONNECT_CORE_SERVICE, so
        // receivers that branch on KEY_EVENT handle the two apart.
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_EVENT, EVENT_SERVICE_DISCONNECTED);

        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        lbm.sendBroadcast(intent);
    }


    /**
     * 调用打开相机
     */
    public static void notifyOpenCamera(Context context) {
        // The camera, gallery, list-refresh and history-overtime events all carry only the event
        // name.
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_EVENT, EVENT_OPEN_CAMERA);
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        lbm.sendBroadcast(intent);
    }

    /**
     * 调用打开图库
     */
    public static void notifyOpenImageGallery(Context context) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_EVENT, EVENT_OPEN_IMG_GALLERY);
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        lbm.sendBroadcast(intent);
    }

    /**
     * 刷新列表
     */
    public static void notifyRefreshList(Context context){
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_EVENT, EVENT_REFRESH_LIST);
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        lbm.sendBroadcast(intent);
    }

    /**
     * 历史咨询过期
     */
    public static void notifyHistoryInquireOvertime(Context context) {
        // Like the other no-payload notifications, receivers act on KEY_EVENT alone.
        Intent intent = new Intent(ACTION);
        intent.putExtra(KEY_EVENT, EVENT_HISTORY_INQUIRE_OVERTIME);

        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        lbm.sendBroadcast(intent);
    }
}
