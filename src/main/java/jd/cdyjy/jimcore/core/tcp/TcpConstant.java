/*
 * Collects the shared constants of the TCP messaging core: numeric notify codes the service
 * reports to the UI, service command numbers with their intent extra keys, presence names and
 * numbers, message kinds, core mode values and connection defaults. Most values are compile-time
 * constants. Hosts, ports, broadcast actions, the core mode and the feature flags are plain static
 * fields that other code may change at runtime. The static block runs on first use of the class
 * and prefixes all four broadcast actions with a string read from resources.
 */
package jd.cdyjy.jimcore.core.tcp;

import android.os.Build;

import java.util.concurrent.atomic.AtomicInteger;

import jd.cdyjy.jimcore.App;
import jd.cdyjy.jimcore.R;

public class TcpConstant {

    /**
     * Left unassigned here, so the hosts stay null and the port stays 0 until other code sets
     * them.
     */
    public static String HTTP_TEST_HOST;
    public static int PORT_TEST_DEFAULT;
    public static String TCP_TEST_HOST;

    public static String HTTP_DEFAULT;
    public static String TCP_DEFAULT;


    /**
     * 登录成功
     */
    public final static int NOTIFY_STATUS_LOGIN_SUCCESS = 0x0400;

    /**
     * 登录失败，一般在登录的时候发生，可以直接在UI显示出来
     */
    public final static int NOTIFY_STATUS_LOGIN_FAILED = 0x0401;

    /**
     * 提示自动重连
     */
    public final static int NOTIFY_AUTO_RELOGIN = 0x0402;

    /**
     * 成功连接
     */
    public final static int NOTIFY_STATUS_CONNECTED_SUCCESSFUL = 0x0403;


    /**
     * 连接失败，在连接的时候调用，由于唤起一般说是网络问题，不用直接提示
     */
    public final static int NOTIFY_STATUS_CONNECTED_FAILED = 0x0404;

    /**
     * Notify codes are compile-time constants that are inlined into the code using them, so a
     * changed value only takes effect where that code is rebuilt. Every NOTIFY value in this class
     * is distinct, which lets one switch tell them apart.
     */
    public final static int NOTIFY_FAILURE_88 = 0x0410;

    /**
     * 网络连接出错
     */
    public final static int NOTIFY_STATUS_CONNECTIVITY_ERROR = 0x0408;

    /**
     * 前面是网络问题，现在提示重试多次
     */
    public final static int NOTIFY_STATUS_CR_ERROR = 0x0420;

    /**
     * 通知UI 一些提醒[一旦收到这个,5秒内不再提示]
     */
    public final static int NOTIFY_MSG_5S_INFORM_ONCE = 0x0442;

    /**
     * ip地址探测包
     */
    public final static int NOTIFY_STATUS_IDENTIFY_NET = 0x0440;

    /**
     * 网络状态变化
     */
    public final static int NOTIFY_STATUS_NETWORK_CHANGED = 0x0443;

    /**
     * 刷新状态
     */
    public final static int NOTIFY_STATUS_STATE_REFRESH = 0x0444;

    /**
     * 上报用户状态
     */
    public final static int NOTIFY_STATUS_USER_IN_THE_LOGIN = 0x0463;

    /**
     * 商家验证
     */
    public final static int NOTIFY_STATUS_USER_IS_AUTHENTICATED = 0x0464;

    /**
     * 验证结果
     */
    public final static int NOTIFY_STATUS_USER_INFO_INVALID = 0x0465;

    /**
     * 登录token完成
     */
    public final static int NOTIFY_STATUS_LOGIN_TOKEN_FINISHED = 0x047b;


    /**
     * 登录token失败
     */
    public final static int NOTIFY_STATUS_LOGIN_TOKEN_ERR = 0x047c;

    /**
     * 校验token
     */
    public final static int NOTIFY_STATUS_CHECK_TOKEN_ERROR = 0x047d;

    /**
     * 定位位置跟踪返回错误
     */
    public final static int NOTIFY_LOCATION_TRACKER_ERROR = 0x047e;

    /**
     * 获取到位置跟踪
     */
    public final static int NOTIFY_LOCATION_TRACKER_FINISHED = 0x047f;

    /**
     * 用户信息无效导致登录失败
     */
    public final static int NOTIFY_LOGIN_FAILED_INVALID_USER_INFO = 0x0482;


    // --------------------common------------------------
    public static final String RESULT_VALUE_KEY = "r.value";

    /**
     * This is 2048, above every notify code in this class, the highest of which is 0x4B2.
     */
    public static final int RESULT_CODE_OK = 0x800;

    /*
     * output service command sent by service
     */
    public static final String BROADCAST_SERVICE_COMMAND_WHAT = "what";
    // notification extras
    public static final String SERVICE_BROADCAST_OBJECT1 = "obj1";
    /**
     * Extra key for a second payload object; the first goes under obj1, and the notify code itself
     * under what.
     */
    public static final String SERVICE_BROADCAST_OBJECT2 = "obj2";
    // broadcast actions, prefixed with the app prefix in the static block below
    public static String BROADCAST_SERVICE_COMMAND = ".service.notify";
    /**
     * Non-final so the static block can prepend the app prefix; with prefix P this becomes
     * P.packet.received.
     */
    public static String BROADCAST_PACKET_RECEIVED = ".packet.received";
    public static String BROADCAST_PACKET_SEND = ".packet.send";
    public static String BROADCAST_SESSION_PILL = ".session.pull";

    // the command to tell the service to do something ...
    public static final String SERVICE_COMMAND_KEY = "command.key";
    /**
     * Key for the argument that goes with the command number stored under command.key.
     */
    public static final String SERVICE_COMMAND_PARAM_KEY = "command.param";

    /*
     * Service Command
     */

    /**
     * 启动tcp
     */
    public static final int SERVICE_COMMAND_LOGIN = 8;
    /**
     * 别处登录，主动关闭
     */
    public static final int SERVICE_COMMAND_LOGOUT = 4;
    /**
     * 取消登录
     */
    public static final int SERVICE_COMMAND_CANCEL_LOGIN = 0x10;
    /**
     * 关闭tcp
     */
    public static final int SERVICE_COMMAND_STOP = 2;
    /**
     * The seven commands from STOP (2) to RELOGIN (0x80) are each a distinct power of two, while
     * the alarm and user-present commands use 1025 and 1028.
     */
    public static final int SERVICE_COMMAND_SEND_PACKET = 0x20;
    /**
     * 重连
     */
    public static final int SERVICE_COMMAND_RELOGIN = 0x0080;
    public static final int SERVICE_COMMAND_STOPSELF = 0x0040;
    //网络连接正常
    public static final int NOTIFY_CONNECTIVITY_RECEIVER_COLLECTOR = 0x0498;
    /**
     * -1 matches no command value in this class, so it can serve as the default when reading the
     * command extra.
     */
    public static final int SERVICE_COMMAND_INVALID = -1; // the magic value
    /**
     * 定时检查连接存活
     */
    public static final int SERVICE_COMMAND_ALEARM_CHECK_ALIVE = 1025;
    /**
     * 系统解锁广播命令
     */
    public static final int SERVICE_COMMAND_SYS_ACTION_USER_PRESENT = 1028;

    public static final String TCP_PROTOCOL_VERSION = "1.1";

    public static final String SAhb = "hb";
    public static final String SAon = "on";
    /**
     * Equal to OLSoff, so comparing strings alone cannot tell this action from that presence.
     */
    public static final String SAoff = "off";
    public static final String SAchg = "chg";

    /**
     * Each presence name pairs by suffix with an OLSN number: chat 1, away 2, busy 3, dnd 4, hide
     * 5, off 6. OLSNunknow, which is 0, has no name.
     */
    public static final String OLSchat = "chat";

    public static final String OLSaway = "away";

    public static final String OLSbusy = "busy";

    public static final String OLSdnd = "dnd";

    public static final String OLShide = "hide";

    public static final String OLSoff = "off";

    public static final int OLSNunknow = 0;

    public static final int OLSNchat = 1;

    public static final int OLSNaway = 2;

    public static final int OLSNbusy = 3;

    public static final int OLSNdnd = 4;

    public static final int OLSNhide = 5;

    public static final int OLSNoff = 6;


    /**
     * 多媒体
     */
    public static final int USER_STATUS_MULTIMEDIA = 7;


    /**
     * Takes two %s arguments, first the link target and then the image source; String.format with
     * only one argument throws MissingFormatArgumentException.
     */
    public static final String IMAGE_HTML_LABEL = "<a rel=\"gallery\" title=\"\" href=\"%s\"><img class=\"message-img\" src=\"%s\"/></a>";

    public static final String NORMAL_GROUP = "normal_group";

    public static final String DISCUSSION_GROUP = "discussion_group";

    public static final String TEMP_GROUP = "temp_group";

    /**
     * 文本消息
     */
    public static final String KIND_CHAT_TYPE = "chat";
    /**
     * 群组消息
     */
    public static final String KIND_GROUP_TYPE = "group";
    /**
     * 会话消息
     */
    public static final String KIND_CUSTOMER_TYPE = "customer";
    /**
     * 其他类型消息
     */
    public static final String KIND_FILE_TYPE = "file";
    /**
     * 群组通知
     */
    public static final String KIND_NOTICE_TYPE = "notice";

    /**
     * Being a final constant, it can only change by editing this line.
     */
    public static final boolean DEBUG_TEST_ENV = false;
    public static final int NOTIFY_UPDATE_PRESENCE_STATE = 0x048e;
    public static final int NOTIFY_UPDATE_ROSTER = 0x048f;

    /**
     * 批量接收消息通知
     */
    public static final int NOTIFY_BATCH_INCOME_MSG_RECV = 0x48c;
    public static final int NOTIFY_CHAT_MSG_RECV_NOTIFY_UI = 0x48d;
    public static final int NOTIFY_UNREAD_MSG_COUNT = 0x493;
    public static final int NOTIFY_FAILURE_88_QUIT = 0x491;
    public static final int NOTIFY_FAILURE_88_RE_LOGIN = 0x492;
    public static final int NOTIFY_APP_MSG_READ_NOTIFY = 0x4AE;
    public static final int NOTIFY_APP_MSG_CHAT = 0x4AF;//1199
    public static final int NOTIFY_APP_MSG_PULL = 0x4B0;//1200
    public static final int NOTIFY_TEST_DATA_ADD_END = 0x4B1;//1201
    public static final int NOTIFY_APP_NO_PHONE_STATE_PERMISSION = 0x4B2;//1202

    /**
     * 检测更新
     */
    public static final int NOTIFY_UPDATE_CHECK = 0x4AB;


    public static final int NOTIFY_MESSAGE_HIDDEN = 0x4AA;
    /**
     * 获取最新联系人列表
     */
    public static final int NOTIFY_GET_RECENT_CONTACT = 0x49E;
    /**
     * 拉取联系人详情
     */
    public static final int NOTIFY_GET_CONTACT_DETAIL_INFO = 0x4A0;
    /**
     * 批量拉取联系人详情
     */
    public static final int NOTIFY_GET_CONTACT_DETAIL_INFO_BATCH = 0x4A1;
    /**
     * 设置静音模式
     */
    public static final int NOTIFY_SET_MUTE_MODE = 0x4A4;
    public static final int NOTIFY_PACKET_TIMEOUT = 0x4A8;

    /**
     * 更新未读消息
     */
    public static final int NOTIFY_UPDATE_UNREAD_MSG = 0x4A6;

    /**
     * 内核：0表示Timeline服务，1表示lite服务,2表示mixTimelinie服务 ，3表示mixLite服务
     */
    public static int CORE_MODE = 0;
    /**
     * 内核：Timeline服务
     */
    public static final int CORE_TIMLINE = 0;
    /**
     * 内核：lite服务，不需要强制登录
     */
    public static final int CORE_LITE = 1;
    /**
     * 内核：mixTimeline服务，强制登录
     */
    public static final int CORE_MIX_TIMLINE = 2;
    /**
     * 内核：mixTimlineLite服务，不需要强制登录
     */
    public static final int CORE_MIX_LITE = 3;
    /**
     * 内核：SdkImpl商家服务，不需要强制登录
     */
    public static final int CORE_SELLER = 4;
    /**
     * 内核：Sdk京东服务，不需要强制登录
     */
    public static final int CORE_SDK = 5;
    /**
     * 内核：Sdk京医服务，不需要强制登录，请求参数的服务类型改为：jd_doctor_sdk_apk
     */
    public static final int CORE_SMART_SDK = 6;
    /**
     * 内核：咨询（目前包含SdkImpl和Sdk）服务，不需要强制登录
     */
    public static final int CORE_INQUIRE = 7;

    /**
     * Eight entries at indexes 0 to 7, the same range as the CORE_* values. Indexes 2, 3 and 6 are
     * empty strings, and any index outside 0 to 7 throws ArrayIndexOutOfBoundsException. Final
     * fixes the array reference, not its elements.
     */
    public static final String[] KEY_CLIENT_KIND = new String[]{"enterprise", "lite", "", "", "waiter", "customer", "", "customer"};

    /**
     * Also eight entries, but only index 6 is empty here.
     */
    public static final String[] KEY_CLIENT_TYPE_TRACKER = new String[]{"ee_android", "lite_android", "rh_ee_android", "rh_lite_android", "pop_android", "dd_sdk_apk", "", "jd_doctor_sdk_apk"};

    public static final int LOCAL_CREATE_MSG_ID = 2000000000;


    /**
     * Plain static flags that other code may flip; this one starts true and DO_ACTION_LOGIN_TOKEN
     * starts false.
     */
    public static boolean DO_ACTION_REQUEST_TRACKER = true;

    public static boolean DO_ACTION_LOGIN_TOKEN = false;

    public static String CLIENT_TYPE = "android";
    /**
     * 是否是timline的模式
     */
    public static boolean IS_TIMLINE_MODE = true;


    /**
     * Built once, when the class initializes, from the device release and model; release 10 on
     * model X1 gives android-10-X1.
     */
    public static final String OS = String.format("android-%s-%s", Build.VERSION.RELEASE, Build.MODEL);

    public static boolean SSL = true;

    /**
     * 443 is the standard HTTPS port, in step with SSL defaulting to true.
     */
    public static int PORT_DEFAULT = 443;

    /**
     * Shared counter starting at 0; AtomicInteger lets threads read and advance it without
     * locking.
     */
    public static AtomicInteger HTTP_CONNECT_INDEX = new AtomicInteger(0);

    static {
        // Runs on first use of the class other than reading a compile-time constant, so outside
        // readers always see the prefixed actions. App.getAppContext() must already return a
        // context; if it returns null, this call throws and class initialization fails.
        String appPrefix = App.getAppContext().getString(R.string.ipc_app_prefix);
        BROADCAST_SERVICE_COMMAND = appPrefix + BROADCAST_SERVICE_COMMAND;
        BROADCAST_PACKET_RECEIVED = appPrefix + BROADCAST_PACKET_RECEIVED;
        BROADCAST_PACKET_SEND = appPrefix + BROADCAST_PACKET_SEND;
        BROADCAST_SESSION_PILL = appPrefix + BROADCAST_SESSION_PILL;
    }
}
