/*
 * Builds the packets the core sends and reads the ones it receives. Each create method fills a
 * BaseMessage envelope (id, aid, from, to, type, app, datetime) and puts a typed body in mBody. A
 * missing id becomes a random UUID, and a missing datetime becomes ServerTime.getServerTime().
 * toSocketMessage works the other way round. It parses the JSON once as a plain BaseMessage to
 * learn its type, looks that type up in MessageType.protocolTypeClasses, and parses it again into
 * the mapped subclass. Chat messages nested in a pull result get the same second pass. toJson
 * serializes any packet through the same JsonUtils instance.
 */
package jd.cdyjy.jimcore.tcp.protocol;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import jd.cdyjy.inquire.util.JsonUtils;
import jd.cdyjy.jimcore.core.ipc_global.ServerTime;
import jd.cdyjy.jimcore.core.tcp.TcpConstant;
import jd.cdyjy.jimcore.core.tcp.core.Packet;
import jd.cdyjy.jimcore.core.utils.DateTimeUtils;
import jd.cdyjy.jimcore.core.utils.LogUtils;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.tcp.protocol.down.TcpDownMessageChat;
import jd.cdyjy.jimcore.tcp.protocol.down.msg_read_ack;
import jd.cdyjy.jimcore.tcp.protocol.down.pull_result;
import jd.cdyjy.jimcore.tcp.protocol.up.TcpUpMessageChat;
import jd.cdyjy.jimcore.tcp.protocol.up.auth;
import jd.cdyjy.jimcore.tcp.protocol.up.message_read_receipt;
import jd.cdyjy.jimcore.tools.CoreCommonUtils;

/**
 * Builds the packets the IM core sends, and turns the text of a received packet (one JSON object)
 * into its message class (MessageType) with a typed body.
 */
public class MessageFactory {
    private static final String TAG = MessageFactory.class.getSimpleName();

    /**
     * Each call returns a new random UUID string. It is the packet id wherever the caller gives
     * none.
     */
    public static String createMsgId() {
        return UUID.randomUUID().toString();
    }

    /**
     * This is the full chat builder: it copies the parts into a TcpUpMessageChat.Body and wraps
     * that body in the duo_message envelope that TcpUpMessageChat's constructor fixes.
     */
    public static Packet createMessageChat(String msgid, String aid, String sid, String diagId, String from, String to,
            String app, String type, String content, String url, String localPath, String thumbnailPath, String datetime,
            int duration, int state, String ext) {
        TcpUpMessageChat.Body body = new TcpUpMessageChat.Body();
        body.type = type;
        body.content = content;
        body.url = url;
        body.localFilePath = localPath;
        body.thumbnailPath = thumbnailPath;
        // The wire field is a string, so a duration of 15 goes out as "15", and 0 goes out as "0"
        // rather than being left out.
        body.duration = String.valueOf(duration);
        body.ext = ext;
        // chatinfo is attached only when sid or diagId is set. With both null the body carries no
        // chatinfo at all.
        if (sid != null || diagId != null) {
            body.chatinfo = new TcpDownMessageChat.ChatInfo();
            body.chatinfo.sid = sid;
            body.chatinfo.diagId = diagId;
        }
        // A null msgid gets a fresh UUID and a null datetime gets the current server time. A
        // caller that passes an existing id and time keeps them unchanged.
        return new TcpUpMessageChat(msgid == null ? createMsgId() : msgid, aid, from, to, app,
                datetime == null ? ServerTime.getServerTime() : datetime, state, body);
    }

    /** A chat message outside any inquiry (no diagId, no app). */
    public static Packet createMessageChat(String msgid, String aid, String sid, String from, String to, String type,
            String content, String url, String localPath, String thumbnailPath, String datetime, int duration, int state,
            String ext) {
        // Delegates with diagId and app set to null. If sid is also null, no chatinfo is made.
        return createMessageChat(msgid, aid, sid, null, from, to, null, type, content, url, localPath, thumbnailPath,
                datetime, duration, state, ext);
    }

    /** A received chat message made on this side, e.g. one part of a split text-and-picture message. */
    public static BaseMessage createTcpDownMessageChat(String msgid, String aid, String from, String to, String app,
            String clientType, String content, int duration, String datetime, long rawMid, String ext) {
        TcpDownMessageChat message = new TcpDownMessageChat();
        message.id = msgid;
        message.aid = aid;
        message.type = MessageType.MESSAGE_CHAT;
        // Both keys share app. Only the sender key carries clientType.
        message.from = new BaseMessage.BaseKey(app, from, clientType);
        message.to = new BaseMessage.BaseKey(app, to, null);
        message.datetime = datetime;
        TcpDownMessageChat.Body body = new TcpDownMessageChat.Body();
        // The kind is chosen from the content. Text containing a picture link label becomes an
        // image message; anything else becomes a text message.
        body.type = CoreCommonUtils.isIncludePictureLinkLable(content) ? CoreCommonUtils.MSG_KIND_IMAGE : CoreCommonUtils.MSG_KIND_TEXT;
        body.content = content;
        body.duration = String.valueOf(duration);
        body.rawMid = rawMid;
        body.ext = ext;
        message.mBody = body;
        return message;
    }

    /**
     * There is no body and no datetime, so only the type and the routing fields say what is asked.
     */
    public static BaseMessage createServerSystemTimeGet(String aid, String pin) {
        return new BaseMessage(createMsgId(), aid, pin, null, MessageType.MESSAGE_SYSTEM_TIME_GET, null, null, null);
    }

    /**
     * Unlike the other requests here, the read notice is stamped with the server time. Its body
     * wraps the caller's reads list as given.
     */
    public static BaseMessage createReadMsgNotify(String aid, String pin, ArrayList<msg_read_ack.BodyRead> bodyReads) {
        BaseMessage message = new BaseMessage(createMsgId(), aid, pin, null, MessageType.MESSAGE_MSG_READ_ACK, null, null,
                ServerTime.getServerTime());
        msg_read_ack.Body body = new msg_read_ack.Body();
        body.reads = bodyReads;
        message.mBody = body;
        return message;
    }

    public static BaseMessage createPushUnread(String aid, String pin) {
        return new BaseMessage(createMsgId(), aid, pin, null, MessageType.MESSAGE_PUSH_UNREAD, null, null, null);
    }

    /** Asks for up to count stored messages of the chat sid, from lastMid (-1: the newest). */
    public static BaseMessage createSessionPullMeg(String pin, String aid, String sid, long lastMid, int count, int queryType) {
        // A LinkedHashMap keeps insertion order, so the JSON body lists sid, mid, count and
        // queryType in that order.
        BaseMessage message = new BaseMessage(createMsgId(), aid, pin, null, MessageType.MESSAGE_SESSION_PULL, null, null, null);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("sid", sid);
        body.put("mid", lastMid);
        body.put("count", count);
        body.put("queryType", queryType);
        message.mBody = body;
        return message;
    }

    public static BaseMessage createHeartbeatMsg(String aid, String pin) {
        return new BaseMessage(createMsgId(), aid, pin, null, MessageType.MESSAGE_HEARTBEAT, null, null, null);
    }

    /** auth with the aid of an earlier session */
    public static BaseMessage createTcpUpAuthMsg(Context context, String aid, String pin, String presence, String version) {
        // This is the resume path: pwd, ip and netType stay null, and the earlier aid goes in the
        // envelope.
        return createAuth(aid, pin, null, presence, null, null, version);
    }

    /** auth with pin and password */
    public static BaseMessage createTcpUpAuthMsg(Context context, String pin, String pwd, String presence, String ip,
            String netType, String version) {
        // This is the password path: aid is null and the pin and password are sent.
        return createAuth(null, pin, pwd, presence, ip, netType, version);
    }

    private static BaseMessage createAuth(String aid, String pin, String pwd, String presence, String ip, String netType,
            String version) {
        auth.Body body = new auth.Body();
        body.pwd = pwd;
        body.presence = presence;
        body.ip = ip;
        body.netType = netType;
        body.clientVersion = version;
        body.os = TcpConstant.OS;
        // os and clientKind come from TcpConstant rather than from the caller. clientKind is the
        // KEY_CLIENT_KIND entry picked by CORE_MODE.
        body.clientKind = TcpConstant.KEY_CLIENT_KIND[TcpConstant.CORE_MODE];
        return new auth(createMsgId(), aid, pin, body);
    }

    public static BaseMessage createMessageReadReceipt(String aid, String pin, String to, String gid, long mid) {
        // The receipt constructor takes mid before gid, which is the reverse of this method's
        // parameter order.
        return new message_read_receipt(createMsgId(), aid, pin, to, mid, gid);
    }

    /** The date header shown above the first message of a day. */
    public static TbChatMessages createTimeMsg(TbChatMessages msg) {
        // The copy gets its own new msgid, so it never shares an id with msg. It takes msg's
        // owner, session, chat and datetime. The raw datetime is also stored as content.
        TbChatMessages timeMsg = new TbChatMessages();
        timeMsg.msgid = createMsgId();
        timeMsg.mypin = msg.mypin;
        timeMsg.sessionKey = msg.sessionKey;
        timeMsg.sid = msg.sid;
        timeMsg.datetime = msg.datetime;
        timeMsg.content = msg.datetime;
        timeMsg.showDatetime = DateTimeUtils.getDisplayDateTime(msg.datetime, true);
        timeMsg.mode = MessageType.CMD_TYPE_MSG_TIME;
        timeMsg.msgType = CoreCommonUtils.MSG_TYPE_DATE_TIME;
        return timeMsg;
    }

    /**
     * Returns true only when the whole string parses as a signed decimal long. "12" and "-3" give
     * true. "12a", "", a value beyond the long range and null make parseLong throw, which gives
     * false.
     */
    public static boolean isValidLong(String value) {
        try {
            Long.parseLong(value);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static String toJson(Object packet) {
        return JsonUtils.getInstance().toJson(packet);
    }

    /** The received packet as its message class; null when the text is not a packet. */
    public static BaseMessage toSocketMessage(String json) {
        try {
            // First pass: read the text as a plain envelope, only to learn its type.
            BaseMessage message = JsonUtils.getInstance().fromJson(json, BaseMessage.class);
            // Text that parses to nothing, or that has no type, is treated as not a packet.
            if (message == null || message.type == null) {
                return null;
            }
            Class<? extends BaseMessage> clazz = MessageType.protocolTypeClasses.get(message.type);
            // A type with no mapped class is still returned, as the untyped envelope, rather than
            // being dropped.
            if (clazz == null) {
                return message;
            }
            // Second pass: parse runs on a new instance of the mapped class and produces the typed
            // message that is returned. The class therefore needs a no-argument constructor.
            BaseMessage typed = clazz.newInstance().parse(message, clazz);
            // The nested messages of a pull result were read only as TcpDownMessageChat envelopes.
            // Each one is parsed against itself so its body becomes typed too.
            if (typed.mBody instanceof pull_result.Body && ((pull_result.Body) typed.mBody).msgs != null) {
                for (TcpDownMessageChat chat : ((pull_result.Body) typed.mBody).msgs) {
                    chat.parse(chat, TcpDownMessageChat.class);
                }
            }
            return typed;
        } catch (Exception e) {
            // A failure in either pass is logged together with the raw text and returns null, the
            // same result as for non-packet text.
            LogUtils.e(TAG, "toSocketMessage: " + e.toString() + " # " + json);
            return null;
        }
    }
}
