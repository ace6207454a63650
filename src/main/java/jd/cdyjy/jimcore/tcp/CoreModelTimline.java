/*
 * Implements the chat protocol's core model on top of AbstractCoreModel, fixing framing and
 * heartbeat timings and deciding which packets need authentication, resending or timeout handling.
 * Outgoing and incoming message objects are turned into JSON text and back through MessageFactory,
 * then handed to SendProcessor or ReceivedProcessor. Incoming chat messages and read notices go to
 * mUtilsIncomePacket. processIncomeMsg drains the queue it is given, holding back image messages
 * until doWaitForAction's thumbnail download ends, and saves messages, applies read receipts and
 * refreshes recent contacts. Authentication sends an auth packet, waits for auth_result or failure
 * through a packet collector, and copies the result into the UserInfo.
 */
package jd.cdyjy.jimcore.tcp;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import jd.cdyjy.jimcore.App;
import jd.cdyjy.jimcore.core.ipc_global.MyInfo;
import jd.cdyjy.jimcore.core.tcp.TcpConstant;
import jd.cdyjy.jimcore.core.tcp.UserInfo;
import jd.cdyjy.jimcore.core.tcp.core.AbstractCoreModel;
import jd.cdyjy.jimcore.core.tcp.core.ExBroadcast;
import jd.cdyjy.jimcore.core.tcp.core.ICoreContext;
import jd.cdyjy.jimcore.core.tcp.core.IPacketFilter;
import jd.cdyjy.jimcore.core.tcp.core.Packet;
import jd.cdyjy.jimcore.core.tcp.core.PacketCollector;
import jd.cdyjy.jimcore.core.utils.DateTimeUtils;
import jd.cdyjy.jimcore.core.utils.LogUtils;
import jd.cdyjy.jimcore.core.utils.NetworkConstantEvn;
import jd.cdyjy.jimcore.core.utils.NetworkUtils;
import jd.cdyjy.jimcore.core.utils.TelephoneUtils;
import jd.cdyjy.jimcore.db.DbHelper;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.http.protocol.TCrashLog;
import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;
import jd.cdyjy.jimcore.tcp.protocol.MessageFactory;
import jd.cdyjy.jimcore.tcp.protocol.down.auth_result;
import jd.cdyjy.jimcore.tcp.protocol.down.failure;
import jd.cdyjy.jimcore.tcp.protocol.up.auth;
import jd.cdyjy.jimcore.tools.CoreCommonUtils;
import jd.cdyjy.jimcore.tools.ErpInfoGet;
import jd.cdyjy.jimcore.tools.GlobalUtils;

public class CoreModelTimline extends AbstractCoreModel {
    private static final String TAG = CoreModelTimline.class.getSimpleName();
    /**
     * Both processors are created in init and receive every packet that processSendPacket and
     * processReceivedPacket pass on.
     */
    ReceivedProcessor mReceivedProcessor;
    SendProcessor mSendProcessor;
    public CoreModelTimline(ICoreContext coreContext) {
        super(coreContext);
        // init must run after super so that its values replace any defaults the base class sets
        // up.
        init();
    }

    private void init() {
        // The framing values are base-class fields: text is UTF-8, reads use a 4096-byte buffer,
        // 0x00 is the begin byte and 0x0a (newline) is the end byte.
        CHARSET = "utf-8";
        BUFFER_SIZE = 4096;
        PACKET_BEGIN = 0x00;
        PACKET_END = 0x0a;
        mReceivedProcessor = new ReceivedProcessor(this);
        mSendProcessor = new SendProcessor(this);
        // These are static, so every construction resets the values for the whole process:
        // heartbeat every 120000 ms, received-packet timeout 3 × 120000 = 360000 ms, socket
        // timeout 2 × 120000 = 240000 ms.
        NetworkConstantEvn.HEARTBEAT_INTERVAL_SEND = 1000 * 60 * 2;
        NetworkConstantEvn.RECEIVED_PACKET_TIMEOUT = NetworkConstantEvn.HEARTBEAT_INTERVAL_SEND * 3;
        NetworkConstantEvn.TCP_SOCKET_SO_TIMEOUT = NetworkConstantEvn.HEARTBEAT_INTERVAL_SEND * 2;
        TcpConstant.DO_ACTION_REQUEST_TRACKER = true;
    }

    /*
    * 发送包前的权限检查
    * */
    @Override
    public boolean checkBeforeSendPacketAuthority(Packet packet) {
        // An auth packet must pass before authentication exists, because it is what creates it;
        // every other type waits for mCoreContext.isAuth().
        return packet.type.equals("auth") || mCoreContext.isAuth();
    }

    @Override
    public boolean acceptProcessSendFailedPacket(Packet packet) {
        // Only chat messages and heartbeats get send-failure handling; the same two types are
        // accepted for timeouts below.
        return packet.type.equals("duo_message") || packet.type.equals("client_heartbeat");
    }

    @Override
    public Object getHeartbeatObject() {
        // If MyInfo.mMy is null, createHeartbeatObject returns null and nothing is cached, so the
        // next call tries again.
        return mHeartbeatObject == null ? createHeartbeatObject(MyInfo.mMy) : mHeartbeatObject;
    }

    @Override
    public BaseMessage createHeartbeatObject(UserInfo uInfo) {
        if (uInfo != null) {
            // The built heartbeat is cached in mHeartbeatObject, and getHeartbeatObject keeps
            // returning it until this method is called again with another user.
            mHeartbeatObject = MessageFactory.createHeartbeatMsg(uInfo.aid, uInfo.pin);
            return (BaseMessage) mHeartbeatObject;
        }
        return null;
    }

    @Override
    public BaseMessage castToLocalObject(String recvByteString) {
        return MessageFactory.toSocketMessage(recvByteString);
    }

    @Override
    public String castToSocketStream(Object msg) {
        return MessageFactory.toJson(msg);
    }

    @Override
    public boolean acceptTimeoutPacket(Packet packet) {
        return packet.type.equals("duo_message") || packet.type.equals("client_heartbeat");
    }

    @Override
    public void onTimeoutEvent(Packet packet) {
        // The counter goes up before it is checked, so the first timeout gives 1 and resends, and
        // the second gives 2 and takes the restart or cache path.
        packet.resendTime++;
        if (packet.type.equals("client_heartbeat")) {

            if (NetworkUtils.isNetworkAvailable(App.getAppContext())) {
                LogUtils.i(TAG, "onTimeoutEvent->网络连接可用");
            } else {
                LogUtils.i(TAG, "onTimeoutEvent->网络连接不可用");
            }
            LogUtils.d(TAG, "hb->MESSAGE_HEARTBEAT.onTimeoutEvent");

            // 重发两次后重启
            if(packet.resendTime >= 2){
                LogUtils.d(TAG, "hb->MESSAGE_HEARTBEAT timeout restart the core service");
                mCoreContext.restart();
            }else{
                // 网络可用时重发
                if (NetworkUtils.isNetworkAvailable(App.getAppContext())) {
                    mCoreContext.sendPacket(packet);
                    LogUtils.d(TAG, "hb->MESSAGE_HEARTBEAT network is ok,resend");
                } else {
                    LogUtils.d(TAG, "hb->MESSAGE_HEARTBEAT network is not ok , pause");
                }
            }
        } else {
            // notify records that the packet must be reported as timed out; it is set on the
            // second timeout or when the network is down.
            boolean notify = false;
            //重发两次后标志超时并缓存一次
            if (packet.resendTime >= 2) {
                notify = true;
                // The packet is cached before the restart so that it can be sent again once the
                // connection is back.
                addResendPacket(packet);
                mCoreContext.restart();
            } else {
                // 网络可用时重发,否则缓存起来等待连接恢复后继续发送
                if (NetworkUtils.isNetworkAvailable(App.getAppContext())) {
                    mCoreContext.sendPacket(packet);
                } else {
                    // With no network the packet is cached and flagged at once, even on its first
                    // timeout, instead of being resent into a dead connection.
                    notify = true;
                    addResendPacket(packet);
                }
            }

            LogUtils.d(TAG, "TimeoutHandle.onTimeoutEvent.msgid=" + packet.id + " # resendTime=" + packet.resendTime + " # type=" + packet.type + " # sendState=" + packet.sendState + " # notify=" + notify);

            // 标注状态为发送超时
            if (notify) {
                packet.sendState = 3;
                // In this branch the type is never client_heartbeat, so only duo_message packets
                // lead to the 1192 broadcast.
                if (acceptTimeoutPacket(packet)) {
                    ExBroadcast.notifyBROADCAST_SERVICE_COMMAND(1192, packet, null);
                }
            }
        }
    }

    @Override
    public boolean checkWaitForAction(Object obj) {
        // The cast is unchecked, so obj must be a TbChatMessages or a ClassCastException is
        // thrown.
        TbChatMessages msg = (TbChatMessages)obj;
        return CoreCommonUtils.isImgMsg(msg)  /* 目前只处理图片消息的waitForAction问题,等待图片下载 */
                && !TextUtils.isEmpty(msg.thumbnailUrl);
    }

    @Override
    public void doWaitForAction(Object obj) {
        final TbChatMessages msg = (TbChatMessages)obj;

        // This flag makes processIncomeMsg stop at this message and park it until
        // waitForActionState becomes 2.
        msg.waitForAction = true; // 标记为有后续动作
        if (CoreCommonUtils.isImgMsg(msg)) {
            // Success and failure both end the wait through notifyActionWasEnd; on success
            // thumbnailPath is first set to the file Glide downloaded.
            final SimpleTarget simpleTarget = new SimpleTarget(){
                @Override
                public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                    if (resource != null) {
                        final String fullPath = ((File) resource).getAbsolutePath();
                        msg.thumbnailPath = fullPath;
                        notifyActionWasEnd(msg);
                    }
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    notifyActionWasEnd(msg);
                }
            };
            downloadThumbnail(msg, simpleTarget);
        } else {
            notifyActionWasEnd(msg);
        }
    }

    @Override
    public boolean isWaitForActionEnd(Object obj) {
        // State 2 is written by notifyActionWasEnd and by the download callbacks in
        // downloadHistoryMsgImage.
        return 2 == ((TbChatMessages)obj).waitForActionState;
    }

    @Override
    public int incomeMsgType(String type) {
        // Chat messages and read notices give 1 and every other type gives 2; putIncomeMsg queues
        // only type 1.
        return type.equals("duo_message")
                || type.equals("message_read_notify")
                ? 1
                : 2;
    }

    @Override
    public void putIncomeMsg(String type, Object packet) {
        final int nMsgType = incomeMsgType(type);

        if (1 == nMsgType) {
            // Only type 1 is queued; presence and every other type are dropped here.
            mUtilsIncomePacket.putMsg(type, packet);
        } else if (type.equals("presence")) {
            // presence 通知不做处理
        }
    }

    private void notifyActionWasEnd(TbChatMessages waitActionMsg) {
        // Setting state 2 and the image view size before notifyStart means the parked message is
        // complete when mUtilsIncomePacket is signalled to process again.
        waitActionMsg.waitForActionState = 2;
        CoreCommonUtils.computerImageViewSize(waitActionMsg);
        mUtilsIncomePacket.notifyStart();
    }

    /**
     * Takes the latest message of each session from processIncomeMsg and writes it to the
     * recent-contact store, then sends the whole map in one 1164 broadcast.
     */
    private void updateRecentContactLastMsg(Map<String, TbChatMessages> lastSessionMap) {
        LogUtils.d(TAG, "updateRecentContactLastMsg.enter");

        for (TbChatMessages lastMsg : lastSessionMap.values()) {

            LogUtils.d(TAG, "updateRecentContactLastMsg.process.entity=" + lastMsg.toString());
            /* 消息宿主已变更,丢弃这些消息 */
            if (!lastMsg.mypin.equals(MyInfo.mMy.pin)) {
                LogUtils.d(TAG, "updateRecentContactLastMsg--消息宿主变更.丢弃.entity=" + lastMsg.toString());
                continue;
            }

            // Only role 0 entries reach the database; a read-receipt entry (role 1) that was put
            // in the map is only part of the broadcast.
            if (lastMsg.role == 0) {
                if (!GlobalUtils.cacheMgr().cacheExistRecentContact(lastMsg.sid)) {
                    LogUtils.d(TAG, "不在最近联系人数据(库)表中，// 创建新的->");
                    DbHelper.saveRecentContact(lastMsg);
                } else {
                    DbHelper.updateLastMsg(lastMsg, false);
                    // Details are fetched only for a single chat whose sessionKey is not the
                    // user's own pin and whose cache lookup returns -1L.
                    if (!CoreCommonUtils.isGroupKind(lastMsg) && !lastMsg.sessionKey.equals(lastMsg.mypin) && -1L == GlobalUtils.cacheMgr().cacheExistErpInfo(lastMsg.sessionKey)) {
                        ErpInfoGet.iep_erp_get(lastMsg.sessionKey, true, null, false, true);
                    }
                }
                // A reminder is raised only for a last message still in state 1 (unread) after
                // processIncomeMsg handled any read receipts.
                if (1 == lastMsg.state) {
                    NotifyUtils.getInst().notifyRemind(lastMsg);
                }
            }
        }
        ExBroadcast.notifyBROADCAST_SERVICE_COMMAND(1164, (HashMap<String, TbChatMessages>) lastSessionMap, null);
    }

    @Override
    public void processIncomeMsg(Queue<Object> queue, List<Object> waitActionMsgCollector) {
        // Keyed by session id, each entry holds the message that should appear as the session's
        // last message.
        final Map<String, TbChatMessages> lastSessionMap = new HashMap<String,TbChatMessages>();
        boolean flag;
        Object obj;
        while (null != (obj = queue.poll())) {

            // poll has already taken the object off the queue, so skipped entries are dropped.
            if (!(obj instanceof TbChatMessages)) {
                continue;
            }
            TbChatMessages entity = (TbChatMessages) obj;
            /* 消息宿主已变更,丢弃这些消息 */
            if (!entity.mypin.equals(MyInfo.mMy.pin)) {
                LogUtils.d(TAG, "消息宿主变更.丢弃.entity=" + entity.toString());
                continue;
            }

            LogUtils.d(TAG, "processIncomeMsg.process.entity=" + entity.toString());

            // The parked message is taken off the queue and kept in the collector, and break
            // leaves every later message in the queue, so no message gets ahead of one still
            // waiting for its thumbnail.
            if (entity.waitForAction && entity.waitForActionState != 2) {
                waitActionMsgCollector.add(entity);
                break;
            }
            // Role 1 is a read receipt: entity.mid names the message that was read, matched by
            // session id and rawMid, first among the messages still queued, so they are saved as
            // read.
            if (1 == entity.role) {
                flag = true;
                TbChatMessages tmp;
                /* 优化检查效率 */
                for (Object obj2 : queue) {
                    /* 将已轮询处理的消息状态检查更新 */
                    tmp = (TbChatMessages) obj2;
                    if (entity.sid.equals(tmp.sid) && entity.mid == tmp.rawMid) {
                        tmp.state = 0;
                        flag = false;
                        break;
                    }
                }
                // If no queued message matched, the parked image messages are searched the same
                // way.
                if (flag) {
                    for(Object obj2: waitActionMsgCollector){
                        tmp = (TbChatMessages) obj2;
                        if (entity.sid.equals(tmp.sid) && entity.mid == tmp.rawMid) {
                            tmp.state = 0;
                            flag = false;
                            break;
                        }
                    }
                }

                /* 用于更新最近联系人显示的未读提示 */
                tmp = lastSessionMap.get(entity.sid);
                // Example: if the map holds rawMid 10 for this session, a receipt with mid 12
                // marks it read, while one with mid 8 leaves it unread.
                if (tmp != null && tmp.rawMid <= entity.mid) {
                    tmp.state = 0;
                }
                // The receipt stands in for the session only when no matching message was found
                // and the session has no entry yet.
                if (flag && !lastSessionMap.containsKey(entity.sid)) {
                    lastSessionMap.put(entity.sid, entity);
                }
                LogUtils.d(TAG, "processIncomeMsg.updateMsgStateToRead.sessionKey.msg=" + entity.toString());
                // The database update and the cancelling of the notification keyed by
                // sessionKey.hashCode() happen whether or not a match was found.
                DbHelper.updateMsgStateToRead(entity.sid, entity.mid);
                NotifyUtils.getInst().cancelForID(entity.sessionKey.hashCode());
            } else {
                LogUtils.d(TAG, "processIncomeMsg.enter.ROLE_MESSAGE");
                // The entry with the higher rawMid wins: rawMid 5 then 7 keeps 7, and 7 then 5
                // also keeps 7.
                if (entity.refreshContactLastMsg) {
                    TbChatMessages tmp = lastSessionMap.get(entity.sid);
                    if(tmp == null){
                        lastSessionMap.put(entity.sid, entity);
                    }else if(entity.rawMid > tmp.rawMid){
                        lastSessionMap.put(entity.sid, entity);
                    }
                }
                // The unread state is set before the system-message check below, so that check can
                // still turn it to read.
                formatMsgUnreadState(entity);
                formatMsgDateTime(entity);
                try{
                    /* 问诊结束或取消的系统消息直接标记为已读 */
                    if("text".equals(entity.type)
                        && "sys".equals(entity.render)) {
                        if ("问诊已结束".equals(entity.content)
                                || "问诊已取消".equals(entity.content)) {
                            entity.state = 0;
                        }
                    }

                    LogUtils.d(TAG, "processIncomeMsg.save.msg=" + entity.toString());
                    // Messages are saved one at a time; a failure is logged and reported through
                    // TCrashLog, and the loop goes on with the next message.
                    DbHelper.insertBatchOperation(Collections.singletonList(entity));

                    /* 提供外部通知 */
                    ExBroadcast.notifyBROADCAST_SERVICE_COMMAND(1165, entity, null);

                    LogUtils.d(TAG, "IncomeCharMsgProcessor-->>save message was successsul->" + entity.toString());
                    LogUtils.d(TAG, "IncomeCharMsgProcessor-->>save message was exist->" + entity.toString());
                } catch (Exception e) {
                    LogUtils.e(TAG, String.format("Exception:DbHelper.batchSaveChatMsg() %s", e.toString()));
                    TCrashLog crashLog = new TCrashLog(String.format("DbHelper.saveChatMessage()3 %s", e.toString()));
                    crashLog.execute();
                }
            }
        }

        // Recent contacts are updated once per batch, and only if some message qualified.
        if (!lastSessionMap.isEmpty()) {
            updateRecentContactLastMsg(lastSessionMap);
        }
    }

    private void formatMsgDateTime(TbChatMessages entity) {
        // Only a datetime that MessageFactory accepts as a long is read as epoch milliseconds and
        // replaced by DateTimeUtils' text form.
        if(MessageFactory.isValidLong(entity.datetime)){
            entity.datetime = DateTimeUtils.date2String(new Date(Long.parseLong(entity.datetime)));
        }
    }

    private void formatMsgUnreadState(TbChatMessages entity) {
        /* 正在聊天的会话直接标记为已读 */
        if(MyInfo.isChatting(entity.sessionKey)) {
            entity.state = 0;
        }else {
            switch (entity.msgType) {
                case 0:
                    // Type 0 is unread only when diag_stu is not 11 and diag_id is non-empty;
                    // types 6 to 9 are always unread, and every other type is read.
                    if(11 != entity.diag_stu
                            && !TextUtils.isEmpty(entity.diag_id)
                            ) {
                        entity.state = 1;
                    } else {
                        entity.state = 0;
                    }
                    break;
                case 6:
                case 7:
                case 8:
                case 9:
                    entity.state = 1;
                    break;
                default:
                    entity.state = 0;
                    break;
            }
        }
    }

    @Override
    public void processIncomeGlobalMsg(Map<String, Object> globalMessages) {
        // Each entry is only logged; presence is ignored like every other key, and the map is not
        // changed.
        Iterator<HashMap.Entry<String, Object>> it = globalMessages.entrySet().iterator();

        while (it.hasNext()) {
            final HashMap.Entry<String, Object> pair = it.next();
            final String msgType = pair.getKey();
            LogUtils.d(TAG, "IncomeCharMsgProcessor-->>processIncomeGlobalMsg-->>msgType=" + msgType);
            if ("presence".equals(msgType)) {
                // presence 消息不做处理
            }
        }
    }

    @Override
    public boolean acceptResendPacket(Packet packet) {
        // Resending needs a non-null packet with a non-empty id; auth and heartbeat packets are
        // excluded because they are rebuilt on reconnection.
        return null != packet && !TextUtils.isEmpty(packet.id)
                && !packet.type.equals("auth")
                && !packet.type.equals("client_heartbeat");
    }

    @Override
    public void processSendPacket(Object obj) {
        mSendProcessor.processPacket((BaseMessage) obj);
    }

    @Override
    public void processReceivedPacket(Object obj) {
        mReceivedProcessor.processPacket((BaseMessage) obj);
    }

    /**
     * Glide requests are started through this main-looper handler, so both downloadThumbnail
     * overloads can be called from any thread.
     */
    static Handler sGlideHandler = new Handler(Looper.getMainLooper());
    public static void downloadThumbnail(final TbChatMessages waitActionMsg, final SimpleTarget simpleTarget){
        // State 1 marks the download as started; the target's callbacks must move it on to 2.
        waitActionMsg.waitForActionState = 1;
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Glide.with(App.getAppContext()).load(waitActionMsg.thumbnailUrl).downloadOnly(simpleTarget);
            }
        };
        sGlideHandler.post(runnable);
    }

    /**
     * This is skipped when the thumbnail file already exists, and then ret stays 0. The callback
     * is always invoked, with 0 or with -1 when the download or writing the file failed.
     */
    public static Thread downloadThumbnail(final TbChatMessages waitActionMsg, final DownloadImgCallback callback){

        waitActionMsg.waitForActionState = 1;
        // The work runs on a new thread that is started before being returned, and the callback is
        // called on that thread.
        final Thread thread = new Thread(){
            @Override
            public void run() {
                // ret stays 0 when the file is already present; once a download is needed it
                // becomes -1 and only onDownloadComplete's result can change it.
                int ret = 0;
                if(!CoreCommonUtils.isFileExist(waitActionMsg.thumbnailPath)) {
                    ret = -1;
                    InputStream is = null;
                    // The post-decrement gives three attempts (3, 2, 1); an exception or a
                    // response that is neither a redirect nor 2xx uses up one.
                    int retry = 3;
                    retryLoop:
                    while(retry-- > 0) {
                        try {
                            String thisUrl = waitActionMsg.thumbnailUrl;
                            while (true) {
                                final URL u = new URL(thisUrl);
                                final HttpURLConnection urlConnection = (HttpURLConnection) u.openConnection();

                                // 遇到301/302重定向时按Location头继续请求
                                urlConnection.setInstanceFollowRedirects(true);
                                // HttpURLConnection does not follow redirects that switch between
                                // http and https even with instance redirects on, so 301/302 is
                                // handled here by requesting the Location value.
                                if (urlConnection.getResponseCode() == 302 || urlConnection.getResponseCode() == 301) {
                                    thisUrl = urlConnection.getHeaderField("Location");
                                } else {
                                    final int responseCode = urlConnection.getResponseCode();
                                    // Any code from 200 to 206 counts as success, and break
                                    // retryLoop ends all attempts even if writing the file failed
                                    // with -1.
                                    if (responseCode >= 200 && responseCode <= 206) {
                                        is = urlConnection.getInputStream();
                                        // 缓存到本地
                                        ret = onDownloadComplete(waitActionMsg, is);
                                        break retryLoop;
                                    }
                                    LogUtils.d("TAG", "downloadThumbnail.Response Code: " + urlConnection.getResponseCode());
                                    break;
                                }
                            }
                        } catch (Throwable e) {
                            LogUtils.d("TAG", "downloadThumbnail.Exception:"+e.toString());
                            // The stream is closed only if it was opened before the failure;
                            // onDownloadComplete closes it on the normal path.
                            if(null != is){try{is.close();}catch (Exception e1){};}
                            e.printStackTrace();
                        }
                    }
                }

                // The callback is optional; without it the outcome is seen only through the file
                // at thumbnailPath.
                if(callback != null){
                    callback.onComplete(ret, waitActionMsg);
                }
            }
        };
        thread.start();
        return thread;
    }

    private static int copyStream(InputStream input, OutputStream output) throws IOException {
        // Copies in 8192-byte chunks until read returns -1 and returns the byte count, which
        // onDownloadComplete ignores.
        byte[] stuff = new byte[8192];
        int totalRead = 0;
        int read;
        while ((read = input.read(stuff)) != -1) {
            output.write(stuff, 0, read);
            totalRead += read;
        }
        return totalRead;
    }

    private static int onDownloadComplete(TbChatMessages waitActionMsg, InputStream in) {
        // A null stream returns 0 without writing anything; any failure deletes the partial file
        // and returns -1, and the input is always closed.
        final String targetFilename = waitActionMsg.thumbnailPath;

        int ret = 0;
        if(null != in) {
            final InputStream bufferedIn;
            try {
                /*** loading to cache file ***/
                bufferedIn = new BufferedInputStream(in, 8192);
                final OutputStream fout = new BufferedOutputStream(new FileOutputStream(targetFilename), 8192);
                try {
                    copyStream(bufferedIn, fout);
                } finally {
                    // Closing the output in its own finally flushes the buffered bytes before the
                    // method reports success.
                    fout.close();
                }
            } catch (Exception e) {
                (new File(targetFilename)).delete();
                ret = -1;
                LogUtils.e("TAG", "downloadThumbnail.Error loading Image=" + waitActionMsg.thumbnailUrl + " # reason=" + e.toString());
            } finally {
                try {
                    in.close();
                } catch (IOException e) {

                }
            }
        }
        return ret;
    }

    /**
     * result is 0 when the file exists or was written, and -1 when every attempt failed.
     */
    public static interface DownloadImgCallback{
        void onComplete(int result, TbChatMessages msg);
    }

    public static void downloadHistoryMsgImage(final List<TbChatMessages> msgs) {

        // Glide delivers its callbacks on the main thread, so the wait loop below would block the
        // callbacks it waits for if it ran there.
        if(Looper.getMainLooper().getThread() == Thread.currentThread()){
           throw new IllegalThreadStateException("CoreMode.downloadHistoryMsgImage method must be run in sub thread.");
        }

        SimpleTarget simpleTarget;
        for(final TbChatMessages msg: msgs){
            // Every message ends in state 2: image messages with a URL when their download
            // succeeds or fails, and all others at once.
            if(CoreCommonUtils.isImgMsg(msg) && !TextUtils.isEmpty(msg.thumbnailUrl)) {
                //保证所有消息的SizeArray一用有
                simpleTarget = new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                        msg.waitForActionState = 2;
                        final String fullPath = ((File) resource).getAbsolutePath();
                        msg.thumbnailPath = fullPath;
                        CoreCommonUtils.computerImageViewSize(msg);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        msg.waitForActionState = 2;
                    }
                };
                downloadThumbnail(msg, simpleTarget);
            }else{
                msg.waitForActionState = 2;
            }
        }

        // The list is scanned again and again until no message has a state other than 2; the
        // method returns only then.
        boolean wait = true;
        while(wait) {
            final Iterator<TbChatMessages> iterator = msgs.iterator();
            wait = false;
            while (iterator.hasNext()) {
                if(iterator.next().waitForActionState != 2){
                    wait = true;
                    break;
                }
            }
        }
    }

    @Override
    public boolean doActionCheckAuthResult(UserInfo userInfo, Object resultPacket) {
        // Returns true only for an auth_result, copying its aid and lowercased pin into userInfo;
        // a failure or any other type returns false and leaves userInfo as it was.
        boolean flag = true;
        if(resultPacket instanceof auth_result){
            auth_result packet = (auth_result) resultPacket;
            userInfo.aid = packet.aid;
            userInfo.pin = packet.to.pin.toLowerCase();

            // A non-empty bindUid sets otherPin and switchApp 1; an empty one clears otherPin and
            // sets switchApp 0.
            if(null != packet.mBody && packet.mBody instanceof auth_result.Body){
                auth_result.Body body = (auth_result.Body) packet.mBody;
                if(!TextUtils.isEmpty(body.bindUid)){
                    userInfo.otherPin = body.bindUid;
                    userInfo.switchApp = 1;
                }else{
                    userInfo.otherPin = null;
                    userInfo.switchApp = 0;
                }
            }
        }else{
            flag = false;
        }

        return flag;
    }

    @Override
    public Object doActionAuth(UserInfo userInfo, int timeout) throws InterruptedException {
        auth authPacket = null;
        // With an aid already known, the auth packet reuses aid and pin; otherwise it logs in with
        // pin and password plus a network label, e.g. ACCESS_TYPE_3G gives "3G" and any unknown
        // class gives "internet".
        if(userInfo.aid != null){
            authPacket = (auth) MessageFactory.createTcpUpAuthMsg(mCoreContext.getContext(), userInfo.aid, userInfo.pin, userInfo.presence, TelephoneUtils.getVersionName(mCoreContext.getContext()));
        }else{
            String tcpIp = null;
            final String netType;
            final String networkType = NetworkUtils.getNetworkClass(App.getAppContext());
            if(networkType.equals("ACCESS_TYPE_WIFI")){
                netType = "wifi";
            }else if(networkType.equals("ACCESS_TYPE_2G")){
                netType = "2G";
            }else if(networkType.equals("ACCESS_TYPE_3G")){
                netType = "3G";
            }else if(networkType.equals("ACCESS_TYPE_4G")){
                netType = "4G";
            }else{
                netType = "internet";
            }
            authPacket = (auth) MessageFactory.createTcpUpAuthMsg(mCoreContext.getContext(), userInfo.pin, userInfo.pwd, userInfo.presence, tcpIp, netType, TelephoneUtils.getVersionName(mCoreContext.getContext()));
        }

        // The filter accepts an auth_result, or a failure whose body type is auth; it casts every
        // packet to BaseMessage.
        PacketCollector collector = mCoreContext.createPacketCollector(new IPacketFilter(){
            @Override
            public boolean accept(Object packet) {
                BaseMessage pkcell = (BaseMessage) packet;
                return pkcell.type.equals("auth_result")
                        || (pkcell.type.equals("failure") && pkcell instanceof failure
                            && ((failure.Body) ((failure) pkcell).mBody).type.equals("auth"));
            }
        });
        BaseMessage result = null;
        // Without a collector nothing is sent, MyInfo.mMy is left as it was, and null is returned.
        if(collector != null) {
            // 将用户数据设置到本地
            MyInfo.mMy = userInfo;
            // 向服务器发送验证请求
            try {
                // MyInfo.mMy, which getHeartbeatObject also reads, was already replaced before
                // this send.
                mCoreContext.sendPacket(authPacket);
                result = (BaseMessage) collector.nextResult(timeout);
            } finally {
                // cancel runs in finally, so it also happens when the wait is interrupted or
                // sending throws.
                collector.cancel();
            }
        }
        return result;
    }
}
