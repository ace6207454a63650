/*
 * Names the wire "type" strings and numeric message codes, and keeps two lookup tables keyed by
 * type: one from type to message class and one from type to body class. The static block fills
 * both at class initialisation through addProtocolClass, which finds each message class's nested
 * body class by reflection. BaseMessage.parse reads the body table to convert a generic body.
 * Initialisation runs on the first use of this class, so both tables are full before any lookup.
 */
package jd.cdyjy.jimcore.tcp.protocol;

import java.util.HashMap;

import jd.cdyjy.jimcore.tcp.protocol.down.TcpDownMessageChat;
import jd.cdyjy.jimcore.tcp.protocol.down.auth_result;
import jd.cdyjy.jimcore.tcp.protocol.down.down_iq_system_time_get;
import jd.cdyjy.jimcore.tcp.protocol.down.down_message_notice;
import jd.cdyjy.jimcore.tcp.protocol.down.down_message_read_notify;
import jd.cdyjy.jimcore.tcp.protocol.down.failure;
import jd.cdyjy.jimcore.tcp.protocol.down.message_ack;
import jd.cdyjy.jimcore.tcp.protocol.down.msg_read_ack;
import jd.cdyjy.jimcore.tcp.protocol.down.pull_result;
import jd.cdyjy.jimcore.tcp.protocol.up.message_read_receipt;

public class MessageType {
    /**
     * The only outgoing type listed here, and it has no table entry.
     */
    public static final String MESSAGE_UP_AUTH = "auth";

    /**
     * Each string must equal the packet's "type" value. presence, client_heartbeat, push_unread,
     * iq_presence_push and pull are never registered, so table lookups for them return null.
     */
    public static final String MESSAGE_AUTH = "auth_result";
    public static final String MESSAGE_PRESENCE = "presence";
    public static final String MESSAGE_CHAT = "duo_message";
    public static final String MESSAGE_CHAT_NEW = "chat_message";
    public static final String MESSAGE_FAILURE = "failure";
    public static final String MESSAGE_HEARTBEAT = "client_heartbeat";
    public static final String MESSAGE_MESSAGE_ACK = "ack";
    public static final String MESSAGE_SHOP_MESSAGE_ACK = "shop_message_ack";
    public static final String MESSAGE_PUSH_UNREAD = "push_unread";
    public static final String MESSAGE_SERVER_MSG = "server_msg";
    public static final String MESSAGE_MSG_READ_ACK = "msg_read_ack";
    public static final String MESSAGE_READ_NOTIFY = "message_read_notify";
    public static final String MESSAGE_READ_RECEIPT = "msg_receive_ack";
    public static final String MESSAGE_SYSTEM_TIME_GET = "iq_system_time_get";
    public static final String MESSAGE_PRESENCE_PUSH = "iq_presence_push";
    public static final String MESSAGE_NOTICE = "unified_notice_message";
    public static final String MESSAGE_SESSION_PULL = "pull";
    public static final String MESSAGE_SESSION_PULL_RESULT = "pull_result";

    /**
     * One class can sit under several keys; message_ack is stored under both "ack" and
     * "shop_message_ack".
     */
    public static HashMap<String,Class<? extends BaseMessage>> protocolTypeClasses = new HashMap<String,Class<? extends BaseMessage>>();
    /**
     * A type whose message class declares no direct BaseBody subclass gets no entry here.
     */
    public static HashMap<String,Class<? extends BaseMessage.BaseBody>> protocolTypeBodyClasses = new HashMap<String,Class<? extends BaseMessage.BaseBody>>();

    /**
     * Display and command codes that nothing in this file reads.
     */
    public static final short TYPE_NORMAL = 0;
    public static final short TYPE_AUTO = 1;
    public static final short TYPE_VOICE = 1000;
    public static final short TYPE_MSG_DIVIDE_TIP = 10001;//时间提示圆角
    public static final short TYPE_CARD = 1001;//分享名片
    public static final short TYPE_RED_PACKET = 1002;//红包

    /**
     * Negative, so these never match the positive CMD codes.
     */
    public static final short CMD_TYPE_MSG_TIP_MID = -10000;
    public static final short CMD_TYPE_MSG_VOIP_MID = -10001;
    public static final short CMD_TYPE_MSG_TIP = 10000;// 消息提示圆角
    public static final short CMD_TYPE_MSG_TIME = 10002;// 消息提示时间
    public static final short CMD_TYPE_MSG_VOIP_TIP = 10003;// voip提示触发消息
    public static final short CMD_RECV_FILE = 13;//结束接收文件
    public static final short CMD_EVALUATE_SUCC = 11;// 评价成功
    public static final short CMD_EVALUATE_FAILED = 12;// 评价失败
    public static final short CMD_CHAT_STATE = 14;// 聊天状态txt/app
    //新发送和接受文件场景
    public static final short CMD_RECV_CHAT_FILE = 20;//正在接收文件
    public static final short CMD_SEND_CHAT_FILE = 19;//正在发送文件

    public static final short CMD_GROUP_SET = 18;//群组设置变化CMD
    public static final short CMD_GROUP_SHAR = 10;//群组分享，后台消息

    public static final short CDM_SEND_SHAKE_WINDOW = 15;//震屏
    public static final short CDM_RECV_SHAKE_WINDOW = 16;//接受震屏

    public static final short CMD_ONLINE_FILE_RECV_FAILED = 26;//在线接收文件失败
    public static final short CMD_ONLINE_FILE_SEND_SUCC = 25;

    public static final short CMD_RECV_ONLINE_FILE = 24;//接受在线文件
    public static final short CMD_SEND_FILE_TO_OFFLINE = 23;//发送文件，改为离线发送

    public static final short CMD_CANCEL_SEND_ONLINE_FILE = 21;//发送文件取消，应答类型
    public static final short CMD_CANCEL_RECV_ONLINE_FILE = 22;//接收文件取消，应答类型


    public static final short CMD_LOCAL_SYS_MSG = 27;//本地消息

    // 发送者app对方收到

    public static final short CMD_CANCLE_SEND = 2;

    public static final short CMD_SEND_FAILED = 3;

    public static final short CMD_SEND_SUCC = 4;
    // 接受者app收到

    public static final short CMD_CANCLE_RECV = 5;

    public static final short CMD_RECV_FAILED = 6;

    public static final short CMD_RECV_SUCC = 7;

    // 群组相关

    public static final short CMD_NEW_MEMBER = 8;// 新成员加入

    public static final short CMD_MEMBER_LEAVE = 9;// 成员离开

    public static final short CMD_SET_GROUP_ADMIN = 17;//设置群管理员

    // 红包相关

    public static final short CMD_RED_PACKET_RECEIPT = 2001;// 红包回执

    // Registers the message class and any nested body class it declares
    static void addProtocolClass(String type, Class<? extends BaseMessage> clazz){
        protocolTypeClasses.put(type, clazz);
        // getDeclaredClasses lists only classes nested in clazz itself, not inherited ones. The
        // superclass check matches only direct BaseBody subclasses, so a body extending another
        // body class is skipped. If two match, the one visited last wins, and that order is
        // unspecified.
        for(Class<?> c : clazz.getDeclaredClasses()){
            Class<?> superClass = c.getSuperclass();
            if (superClass != null && superClass == BaseMessage.BaseBody.class) {
                addProtocolBodyClass(type,(Class<BaseMessage.BaseBody>)c);
            }
        }

    }

    /**
     * A later call for the same type replaces the earlier body class.
     */
    static void addProtocolBodyClass(String type, Class<? extends BaseMessage.BaseBody> clazz){
        protocolTypeBodyClasses.put(type, clazz);
    }

    static{
        // The paired types failure and server_msg, duo_message and chat_message, and ack and
        // shop_message_ack each register the same message and body class under both keys.
        addProtocolClass(MESSAGE_FAILURE,failure.class);
        addProtocolClass(MESSAGE_AUTH,auth_result.class);
        addProtocolClass(MESSAGE_MESSAGE_ACK,message_ack.class);
        addProtocolClass(MESSAGE_SHOP_MESSAGE_ACK,message_ack.class);
        addProtocolClass(MESSAGE_CHAT,TcpDownMessageChat.class);
        addProtocolClass(MESSAGE_CHAT_NEW,TcpDownMessageChat.class);
        addProtocolClass(MESSAGE_MSG_READ_ACK,msg_read_ack.class);
        // msg_receive_ack is tied to a class from the up package, unlike the other registrations.
        addProtocolClass(MESSAGE_READ_RECEIPT,message_read_receipt.class);
        addProtocolClass(MESSAGE_SYSTEM_TIME_GET,down_iq_system_time_get.class);
        addProtocolClass(MESSAGE_READ_NOTIFY,down_message_read_notify.class);
        addProtocolClass(MESSAGE_NOTICE,down_message_notice.class);
        addProtocolClass(MESSAGE_SERVER_MSG,failure.class);
        addProtocolClass(MESSAGE_SESSION_PULL_RESULT,pull_result.class);
    }
}
