/*
 * Maps one chat message to a row of the chat_message table through the @Column and @Table
 * annotations, and converts between that row and the TCP chat protocol objects. convertToTbChatMsg
 * chooses fillUpMsgChat for outgoing messages or fillDownMsgChat for incoming ones, then
 * normalises the type and copies the sender app. convertTbMSGToTcpUpChatMessage goes the other way
 * to build an outgoing message from a stored row. Rows are rebuilt from a Cursor in one of two
 * ways: by fixed column position or by column name. Fields marked @Transient hold display and
 * transfer state that belongs to a loaded instance.
 */
package jd.cdyjy.jimcore.db.dbtable;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Locale;

import jd.cdyjy.jimcore.core.dblib.annotation.Column;
import jd.cdyjy.jimcore.core.dblib.annotation.Table;
import jd.cdyjy.jimcore.core.dblib.annotation.Transient;
import jd.cdyjy.jimcore.core.dblib.entity.TbBase;
import jd.cdyjy.jimcore.core.ipc_global.MyInfo;
import jd.cdyjy.jimcore.core.ipc_global.ServerTime;
import jd.cdyjy.jimcore.core.utils.LogUtils;
import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;
import jd.cdyjy.jimcore.tcp.protocol.MessageFactory;
import jd.cdyjy.jimcore.tcp.protocol.down.TcpDownMessageChat;
import jd.cdyjy.jimcore.tcp.protocol.inquire.Doctor;
import jd.cdyjy.jimcore.tcp.protocol.inquire.Patient;
import jd.cdyjy.jimcore.tcp.protocol.up.TcpUpMessageChat;
import jd.cdyjy.jimcore.tools.CoreCommonUtils;

/**
 * Two SQL statements share one string, separated by a semicolon. The first is a plain index on
 * (mypin,sessionKey,state) for per-account, per-session lookups by state. The second is a unique
 * index, so any given (msgid,rawMid) pair can exist in only one row.
 */
@Table(name = "chat_message", execAfterTableCreated = "CREATE INDEX idx2 ON chat_message (mypin,sessionKey,state);"
        + "CREATE UNIQUE INDEX IF NOT EXISTS u8 ON chat_message (msgid,rawMid)")
public class TbChatMessages extends TbBase implements Serializable {

    /**
     * The labels are ordered so that each index equals a file state value: 0 is
     * MS_DOWNLOAD_FILE_NULL, 1 is MS_DOWNLOAD_SUCCESS, 2 is MS_DOWNLOAD_FAIL, 3 is
     * MS_DOWNLOAD_START, 4 is MS_DOWNLOAD_TIPS, 5 is MS_UPLOAD_SUCCESS, 6 is MS_UPLOAD_FAIL, 7 is
     * MS_UPLOAD_CANCEL and 8 is MS_UPLOAD_START.
     */
    public static final String[] MS_FILE_MSG_EXPLAIN = {"文件失效", "下载完成", "下载失败", "开始下载", "点击下载", "上传成功", "上传失败",
            "取消上传", "开始上传"};

    /**
     * These are the values of the mt column.
     */
    public static final int MT_CHAT = 0;// 普通消息 - 对话窗口
    public static final int MT_NOTICE = 1;// 通知消息 - 蓝色通知窗口

    // 消息加载的角色
    public static final int ROLE_MESSAGE = 0;// 展示消息
    public static final int ROLE_REFRESH_UNREAD = 1;// 刷新未读数量 如果该消息是未读，刷新未读到界面

    /**
     * These are the values stored in direction: fillUpMsgChat writes DIRECTION_UP and
     * fillDownMsgChat writes DIRECTION_DOWN.
     */
    public static final int DIRECTION_UP = 1;
    public static final int DIRECTION_DOWN = 2;

    /**
     * Values in this group repeat (5 and 6 each appear twice), so a number is read by the field it
     * sits in. fillDownMsgChat puts MS_UNREAD into state and MS_AUDIO_UNREAD into attachmentState.
     */
    public static final int MS_READ = 0;
    public static final int MS_UNREAD = 1;
    public static final int MS_SENDING = 2;// 上行消息状态（正在发送）
    public static final int MS_SENT = 3;// 上行消息状态（已发送成功）
    public static final int MS_FAILED = 4;// 上行消息状态（发送失败）
    public static final int MS_RECEIVED = 5;// 下行消息状态（已发送成功）
    public static final int MS_UPLOAD_SUCCESS = 5;// 上传成功
    public static final int MS_UPLOADING = 6;// 上传中（图片）
    public static final int MS_UPLOAD_FAIL = 6;// 上传失败
    public static final int MS_UPLOAD_CANCEL = 7;// 取消上传
    public static final int MS_DOWNLOAD_SUCCESS = 1;// 下载成功
    public static final int MS_DOWNLOAD_START = 3;// 开始下载
    public static final int MS_UPLOAD_START = 8;// 开始上传
    public static final int MS_DOWNLOAD_FAIL = 2;// 下载失败
    public static final int MS_AUDIO_UNREAD = 9;// 语音未读
    public static final int MS_AUDIO_READ = 10;// 语音已读
    public static final int MS_DRAFT = 11;// 草稿
    public static final int MS_DOWNLOAD_TIPS = 4;// 点击下载
    public static final int MS_DOWNLOAD_FILE_NULL = 0;// 文件失效

    // 文件下载成功为正常，否则取反
    public static final int MS_DOWNLOAD_FILE_NORMAL = -1;
    // -------
    public static final String AUDIO_KIND = "spx";
    public static final String VOICE_KIND = "voice";
    /**
     * These are the values of waitForActionState.
     */
    public static final int WFAS_WAITING = 0;
    public static final int WFAS_DOING = 1;
    public static final int WFAS_END = 2;

    // --字段信息
    @Column(column = "mypin")
    public String mypin;
    /**
     * fillUpMsgChat sets this to to2. fillDownMsgChat sets it to the lowercased pin of the other
     * party.
     */
    @Column(column = "sessionKey")
    public String sessionKey;
    @Column(column = "ext")
    public String ext;// 拓展字段
    @Column(column = "direction")
    public int direction;// 消息发送方向:1=上行，2=下行
    @Column(column = "state")
    public int state;// 消息状态
    /**
     * When the incoming message id is null or empty, a new id from MessageFactory.createMsgId is
     * used instead. Together with rawMid it forms the unique key.
     */
    @Column(column = "msgid")
    public String msgid;// 消息msgId
    @Column(column = "type")
    public String type;/* 消息类型
            常见消息类型：
	    chat, text, img, gif, webp, hd-emoji, spx, tp(占位文本,表示对方撤回了此消息),
    	location,diaganosis, file, revoked, recall, biztips(业务提示类)
	*/
    @Column(column = "from2")
    public String from2;// 发送方信息--string
    @Column(column = "to2")
    public String to2;// 接收方信息--string
    @Column(column = "gid")
    public String gid;
    @Column(column = "content")
    public String content = "";// 消息正文
    @Column(column = "groupKind")
    public String groupKind;// r或g 群组类型 或单聊类型
    @Column(column = "mode")
    public int mode;// 消息提醒标识（-1=无提醒，0=系统提醒，1=气泡提醒）
    /**
     * Only fillDownMsgChat sets this; outgoing messages keep 0 until it is set elsewhere.
     */
    @Column(column = "mid")
    public long mid;// 消息序列号（server端）
    /**
     * For incoming messages this is body.rawMid when that is positive, otherwise data.mid.
     */
    @Column(column = "rawMid")
    public long rawMid = 0;// 原始消息序列号（server端）
    /**
     * This takes the incoming datetime, or ServerTime.getServerTime() when that is null.
     */
    @Column(column = "datetime")
    public String datetime;// 服务器或本端时间
    public String skuName;//点评要使用的字段
    public String mainImagePath;//点评要使用的字段

    /**
     * This is copied by copySelf and read back by loadFromDatabaseCursor. It keeps -1 unless
     * something assigns it.
     */
    @Expose
    @Column(column = "msgType")
    public int msgType = -1;//-1:Normal 0:会话开始 1:结束 2:挂断 3：拒绝  4:截屏  5：问诊状态变更  6、医生推荐  7、医生变化  8、医生发送处方
    // 101:图文类型：100+？
    @Expose
    @Column(column = "diag_id")
    public String diag_id;

    @Column(column = "name")
    public String name;
    @Column(column = "size")
    public long size;
    @Column(column = "url")
    public String url;
    @Column(column = "duration")
    public int duration;
    @Column(column = "localPath")
    public String localPath;
    @Column(column = "thumbnailPath")
    public String thumbnailPath;
    @Column(column = "desc")
    public String desc;
    @Column(column = "elapse")
    public long elapse;
    @Column(column = "mt")
    public int mt = 0;// 0:普通消息 1:通知消息
    @Expose
    @Column(column = "diag_stu")
    @Transient
    public int diag_stu;//问诊状态
    @Expose
    @Transient
    public int diag_business_type;//问诊业务类型
    @Expose
    @Transient
    public int diag_service_type;//问诊服务类型

    /**
     * This is filled only from body.chatinfo in fillDownMsgChat.
     */
    @Expose
    @Transient
    public Doctor doctor;

    /**
     * When chatinfo carries no patient object, fillDownMsgChat builds one from patientName and
     * patientId.
     */
    @Expose
    @Transient
    public Patient patient;
    
    @Column(column = "doctorReplyList")
    public String doctorReplyList;

    @Expose
    @Transient
    public String customJsonData;


    @Column(column = "render")
    public String render;
    @Column(column = "sid")
    public String sid;
    @Column(column = "app")
    public String app;
    @Column(column = "records_url")
    public String medicalRecordsUrl;
    @Column(column = "rx_url")
    public String rx_url;
    @Column(column = "rx_id")
    public String rx_id;


    /**
     * fillDownMsgChat sets this from body.template.nativeId. It is later overwritten with
     * "001004-" plus diag_id when the action code matches.
     */
    @Column(column = "template_id")
    public String templateId;

    @Transient
    public boolean waitForAction = false;// 是否要跑动画
    /**
     * The field is volatile, so a write from one thread is seen by reads on other threads.
     */
    @Transient
    public volatile int waitForActionState = WFAS_WAITING;// 0:初始状态 1:正在跑动画
    // 2:跑动画结束
    @Transient
    public boolean checked = false;// 是否在编辑状态下选中
    @Transient
    public transient int smilyMsgResId;
    @Transient
    public transient CharSequence smileyMsg;
    @Transient
    public transient CharSequence tipMsg;
    @Transient
    public String showDatetime;// 例如 上午11:28
    /**
     * This defaults to true. The field itself is not read anywhere in this class.
     */
    @Transient
    public boolean refreshContactLastMsg = true;// 刷新最新收到的消息时，标记是否更新SessionKeyRecord表
    @Transient
    public transient boolean fileImg;
    @Transient
    public transient ImageView audioAnimation;
    @Transient
    public transient boolean isAudioPlaying;// 音频播放状态
    @Transient
    public transient int progress;// 下载进度
    @Transient
    public transient Bitmap imgBit;
    @Transient
    public transient int showHeight;// 展示时的图片的height
    @Transient
    public transient int showWidth;
    @Transient
    public transient boolean isGifLoad;
    /**
     * This defaults to ROLE_MESSAGE. The other value is ROLE_REFRESH_UNREAD.
     */
    @Transient
    public int role = ROLE_MESSAGE;
    @Transient
    public byte[] mFFtData;//音频波形数据，用作绘图展示
    @Transient
    public transient Object upLoadProgressListener;// 上传进度监听(不要知道是谁)
    @Transient
    public transient Object downLoadProgressListener;// 下载进度监听(不要知道是谁)

    public TbChatMessages() {
    }

    /**
     * Copies a subset of fields from msg into this instance. It leaves out id, ext, rawMid, sid,
     * diag_id and other diagnosis fields, templateId, thumbnailUrl and the thumbnail size. It does
     * copy isAudioPlaying, which is transient.
     */
    public void copySelf(TbChatMessages msg) {
        this.mypin = msg.mypin;
        this.direction = msg.direction;
        this.msgid = msg.msgid;
        this.state = msg.state;
        this.from2 = msg.from2;
        this.to2 = msg.to2;
        this.gid = msg.gid;
        this.content = msg.content;
        this.groupKind = msg.groupKind;
        this.mode = msg.mode;
        this.mid = msg.mid;
        this.datetime = msg.datetime;
        this.name = msg.name;
        this.size = msg.size;
        this.type = msg.type;
        this.url = msg.url;
        this.duration = msg.duration;
        this.thumbnailPath = msg.thumbnailPath;
        this.localPath = msg.localPath;
        this.isAudioPlaying = msg.isAudioPlaying;
        this.desc = msg.desc;
        this.elapse = msg.elapse;
        this.attachmentState = msg.attachmentState;
        this.attachmentState = msg.attachmentState;
        this.sessionKey = msg.sessionKey;
        this.msgType = msg.msgType;
        this.render = msg.render;
        this.app = msg.app;
    }

    @Override
    public String toString() {
        // Locale.CHINA fixes the number formatting. The trailing hashKey is sessionKey.hashCode().
        return String.format(
                Locale.CHINA,
                "id=[%d] # key=[%s] # groupKind=[%s] # from=[%s] # to=[%s] # mid=[%d] # rawMid=[%d] # datetime=[%s]"
                        + " # content=[%s] # state=[%d] # mode=[%d] # role=[%d] # msgid=[%s] # ext=[%s]"
                        + " # mypin=[%s] # hashKey=[%d]", this.id, sessionKey, groupKind, from2, to2, mid, rawMid, datetime,
                content, state, mode, role, msgid, ext, mypin, sessionKey.hashCode());
    }


    /**
     * Builds an outgoing chat message from this row, using MyInfo.mMy.aid as the account id.
     * Numeric fields become strings by concatenation, so a thumbnailHeight of 240 is sent as "240"
     * and a duration of 0 as "0".
     */
    public BaseMessage convertTbMSGToTcpUpChatMessage() {
        TcpUpMessageChat.Body body = new TcpUpMessageChat.Body();
        body.type = this.type;
        body.content = this.content;
        body.url = this.url;
        body.height = "" + this.thumbnailHeight;
        body.width = "" + this.thumbnailWidth;
        body.duration = "" + this.duration;
        body.ext = this.ext;
        body.localFilePath = this.localPath;
        body.thumbnailPath = this.thumbnailPath;
        // chatinfo is attached only when sid is non-empty, and then it carries only sid and
        // diag_id.
        if (!TextUtils.isEmpty(this.sid)) {
            body.chatinfo = new TcpDownMessageChat.ChatInfo();
            body.chatinfo.sid = this.sid;
            body.chatinfo.diagId = this.diag_id;
        }
        return new TcpUpMessageChat(this.msgid, MyInfo.mMy.aid, this.from2,
                this.to2, this.app, this.datetime, this.state, body);
    }

    /**
     * 上行消息转本地消息
     * @param data TcpUpMessageChat
     */
    public void fillUpMsgChat(TcpUpMessageChat data) {
        // The cast assumes the body is an outgoing chat body. convertToTbChatMsg returns early
        // when mBody is null.
        TcpUpMessageChat.Body body = (TcpUpMessageChat.Body) data.mBody;
        this.direction = DIRECTION_UP;
        // A null or empty data.id gets a newly generated id, so msgid is never left empty by this
        // method.
        this.msgid = TextUtils.isEmpty(data.id) ? MessageFactory.createMsgId() : data.id;
        this.state = data.status;
        // 如果出现了大写，及时处理，避免多余的问题
        if (data.from != null) this.from2 = data.from.pin.toLowerCase();
        if (data.to != null) this.to2 = data.to.pin.toLowerCase();
        // If the string does not parse as an int (for example "abc" or null), the exception is
        // swallowed and duration keeps its previous value, which is 0 on a fresh instance. "12"
        // becomes 12.
        try {
            duration = Integer.parseInt(body.duration);
        } catch (Exception e) {
        }
        if (data.datetime != null) {
            this.datetime = data.datetime;
        } else {
            this.datetime = ServerTime.getServerTime();
        }
        this.type = body.type;
        this.url = body.url;
        this.content = body.content;
        this.ext = body.ext;
        // For an outgoing message, the session is keyed by the recipient.
        this.sessionKey = to2;
        this.localPath = body.localFilePath;
        this.thumbnailPath = body.thumbnailPath;
        if (body.chatinfo != null) {
            this.sid = body.chatinfo.sid;
            this.diag_id = body.chatinfo.diagId;
        }
    }

    /**
     * 下行消息转本地消息
     */
    public TcpDownMessageChat.Body fillDownMsgChat(TcpDownMessageChat data) {
        // Fills this row from an incoming chat message and returns the body, so the caller can
        // read further fields from it.
        TcpDownMessageChat.Body body = (TcpDownMessageChat.Body) data.mBody;
        this.direction = DIRECTION_DOWN;
        this.msgid = TextUtils.isEmpty(data.id) ? MessageFactory.createMsgId() : data.id;
        // Every incoming message starts as unread, whatever status it arrived with.
        this.state = MS_UNREAD;
        // 如果出现了大写，及时处理，避免多余的问题
        if (data.from != null) this.from2 = data.from.pin.toLowerCase();
        if (data.to != null) this.to2 = data.to.pin.toLowerCase();
        try {
            this.duration = Integer.parseInt(body.duration);
        } catch (Exception e) {
        }
        if (data.datetime != null) {
            this.datetime = data.datetime;
        } else {
            this.datetime = ServerTime.getServerTime();
        }
        this.mid = data.mid;

        // The diagnosis, doctor, patient and reply data are taken only when chatinfo is present.
        if (body.chatinfo != null) {
            this.sid = body.chatinfo.sid;
            this.diag_id = body.chatinfo.diagId;
            this.diag_stu = body.chatinfo.diagStu;
            this.diag_business_type = body.chatinfo.diagBusinessType;
            this.diag_service_type = body.chatinfo.diagServiceType;
            this.doctor = body.chatinfo.doctor;
            this.patient = body.chatinfo.patient;
            this.doctorReplyList = body.chatinfo.doctorReplyList;

            skuName = body.chatinfo.skuName;
            mainImagePath = body.chatinfo.mainImagePath;
            if (this.patient == null) {
                this.patient = new Patient();
                this.patient.setName(body.chatinfo.patientName);
                this.patient.setPatientId(body.chatinfo.patientId);
            }
            this.customJsonData = body.chatinfo.customJsonData;
            LogUtils.e("TTT", "---------fillDownChat diagId  = " + body.chatinfo.diagId);
        }
        // For example, body.rawMid 0 with data.mid 1005 gives 1005, while body.rawMid 900 gives
        // 900.
        this.rawMid = body.rawMid > 0 ? body.rawMid : data.mid;
        // type and content must be set before the isVoiceMsg and isImgMsg checks below, since both
        // checks are given this object.
        this.type = body.type;
        this.content = body.content;
        this.render = body.render;
        // 语音消息标记为未读
        if (CoreCommonUtils.isVoiceMsg(this)) {
            this.attachmentState = MS_AUDIO_UNREAD;
        }
        this.url = body.url;
        if (CoreCommonUtils.isImgMsg(this)) {// 如果是图片消息并且是以旧格式返回的url，转成新格式显示
            this.url = CoreCommonUtils.formatImgUrl(this.url);
        }
        // If the recipient is the logged-in pin, the session is keyed by the sender. For example,
        // from "a" to the current user gives sessionKey "a". Otherwise the session is keyed by the
        // recipient.
        if (to2.equals(MyInfo.mMy.pin))
            this.sessionKey = this.from2.toLowerCase();
        else
            this.sessionKey = this.to2.toLowerCase();
        this.ext = body.ext;
        // An incoming message has no local file at this point.
        this.localPath = null;

        if (body.template != null) {
            this.templateId = body.template.nativeId;
        }

        // The branches depend on templateId, which was set just above, so the template must be
        // read first. Each template sends body.data.content to diag_case, content or
        // medicalRecordsUrl. Two of them take content from body.chatinfo instead (departmentName
        // or latestSession).
        if (body.data != null) {
            this.diag_name = body.data.nickname;
            this.diag_age = body.data.age;
            this.diag_sex = body.data.gendar;

            if ("00010001".equals(templateId)) {
                this.diag_case = body.data.content;
                this.medicalRecordsUrl = body.data.medicalRecordsUrl;
            } else if ("00010008".equals(templateId)) {
                this.content = body.data.content;
                this.medicalRecordsUrl = body.data.medicalRecordsUrl;
            } else if ("00010007".equals(templateId)) {
                this.content = body.data.content;
                this.diag_case = body.data.cause;
            } else if ("00010020".equals(templateId)) {
                this.content = body.chatinfo.departmentName;
                this.medicalRecordsUrl = body.data.medicalRecordsUrl;
            } else if ("00010010".equals(templateId)) {
                this.medicalRecordsUrl = body.data.content;
                this.content = body.chatinfo.latestSession;
            } else {
                this.diag_case = body.data.cause;
                this.medicalRecordsUrl = body.data.medicalRecordsUrl;
            }
            // diag_id from body.data replaces the one taken from chatinfo earlier.
            this.diag_id = body.data.diagId;
            this.rx_url = body.data.rxUrl;
            this.rx_id = body.data.rxId;
            this.physicalDate = body.data.physicalTimeToStr;
            this.physicalOrg = body.data.physicalOrgName;
        }
        // For example, diag_id "77" with action code "001004" gives templateId "001004-77". If
        // diag_id is empty, the templateId from the template is kept.
        if(!TextUtils.isEmpty(diag_id) && body.action != null
                && !TextUtils.isEmpty(body.action.code)
                && "001004".equals(body.action.code)) {

            templateId = "001004" + "-" + diag_id;
        }
        return body;
    }

    @Column(column = "thumbnailUrl")
    public String thumbnailUrl;
    /**
     * convertTbMSGToTcpUpChatMessage sends the width and height as strings.
     */
    @Column(column = "thumbnailWidth")
    public int thumbnailWidth;
    @Column(column = "thumbnailHeight")
    public int thumbnailHeight;

    /**
     * fillDownMsgChat writes MS_AUDIO_UNREAD here for voice messages. copySelf copies it.
     */
    @Column(column = "attachmentState")
    public int attachmentState;

    @Column(column = "diag_name")
    public String diag_name;
    @Column(column = "diag_sex")
    public int diag_sex;
    @Column(column = "diag_age")
    public String diag_age;

    @Column(column = "physical_date")
    public String physicalDate;//体检时间
    @Column(column = "physical_org")
    public String physicalOrg;//体检单位
    @Column(column = "diag_case")
    public String diag_case;

    @Column(column = "clientType")
    public String clientType;


    /**
     * Returns null when message is neither an outgoing nor an incoming chat message, or when its
     * body is null. mypin is set before the fill, and formatMessageType runs after it, because the
     * fill is what sets type. app is then taken from message.from.
     */
    public static TbChatMessages convertToTbChatMsg(String mypin, BaseMessage message) {
        TbChatMessages tbChatMessage = null;
        if (message instanceof TcpUpMessageChat) {
            TcpUpMessageChat data = (TcpUpMessageChat) message;
            if (data.mBody == null) return tbChatMessage;
            tbChatMessage = new TbChatMessages();
            tbChatMessage.mypin = mypin;
            tbChatMessage.fillUpMsgChat(data);
        } else if (message instanceof TcpDownMessageChat) {
            TcpDownMessageChat data = (TcpDownMessageChat) message;
            if (data.mBody == null) return tbChatMessage;
            tbChatMessage = new TbChatMessages();
            tbChatMessage.mypin = mypin;
            tbChatMessage.fillDownMsgChat((TcpDownMessageChat) message);
        } else {
            return tbChatMessage;
        }
        CoreCommonUtils.formatMessageType(tbChatMessage);

        tbChatMessage.app = message.from.app;
        return tbChatMessage;
    }

    /**
     * 来自数据库查询结果，部分字段
     *
     * @param cursor
     * @return
     */
    @Deprecated
    public static TbChatMessages loadFromDatabaseCursor(final Cursor cursor) {
        // Reads by position, so the query must select exactly the columns listed in the comment
        // below, in that order. Inserting a column in the middle shifts every later field. Only
        // those columns are loaded; the rest keep their defaults.
        int nIndex = 0;
        TbChatMessages tbChatMessages = new TbChatMessages();
        tbChatMessages.id = cursor.getInt(nIndex++);//id, mypin, sessionKey, ext, direction, state, msgid,from2, to2, gid, content, groupKind, mode, mid, rawMid, datetime, msgType, name, size, type, url, duration, thumbnailPath, localPath, desc, elapse, attachmentState, mt, thumbnailUrl, thumbnailWidth, thumbnailHeight,diag_name ,diag_sex ,diag_age ,diag_case,diag_id , template_id, rx_url,rx_id,sid,physical_date,physical_org,records_url,render
        tbChatMessages.mypin = cursor.getString(nIndex++);
        tbChatMessages.sessionKey = cursor.getString(nIndex++);
        tbChatMessages.ext = cursor.getString(nIndex++);
        tbChatMessages.direction = cursor.getInt(nIndex++);
        tbChatMessages.state = cursor.getInt(nIndex++);
        tbChatMessages.msgid = cursor.getString(nIndex++);
        tbChatMessages.from2 = cursor.getString(nIndex++);
        tbChatMessages.to2 = cursor.getString(nIndex++);
        tbChatMessages.gid = cursor.getString(nIndex++);
        tbChatMessages.content = cursor.getString(nIndex++);
        tbChatMessages.groupKind = cursor.getString(nIndex++);
        tbChatMessages.mode = cursor.getInt(nIndex++);
        tbChatMessages.mid = cursor.getLong(nIndex++);
        tbChatMessages.rawMid = cursor.getLong(nIndex++);
        tbChatMessages.datetime = cursor.getString(nIndex++);
        tbChatMessages.msgType = cursor.getInt(nIndex++);
        tbChatMessages.name = cursor.getString(nIndex++);
        tbChatMessages.size = cursor.getInt(nIndex++);
        tbChatMessages.type = cursor.getString(nIndex++);
        tbChatMessages.url = cursor.getString(nIndex++);
        tbChatMessages.duration = cursor.getInt(nIndex++);
        tbChatMessages.thumbnailPath = cursor.getString(nIndex++);
        tbChatMessages.localPath = cursor.getString(nIndex++);
        tbChatMessages.desc = cursor.getString(nIndex++);
        tbChatMessages.elapse = cursor.getLong(nIndex++);
        tbChatMessages.attachmentState = cursor.getInt(nIndex++);
        tbChatMessages.mt = cursor.getInt(nIndex++);
        tbChatMessages.thumbnailUrl = cursor.getString(nIndex++);
        tbChatMessages.thumbnailWidth = cursor.getInt(nIndex++);
        tbChatMessages.thumbnailHeight = cursor.getInt(nIndex++);
        tbChatMessages.diag_name = cursor.getString(nIndex++);
        tbChatMessages.diag_sex = cursor.getInt(nIndex++);
        tbChatMessages.diag_age = cursor.getString(nIndex++);
        tbChatMessages.diag_case = cursor.getString(nIndex++);
        tbChatMessages.diag_id = cursor.getString(nIndex++);
        tbChatMessages.templateId = cursor.getString(nIndex++);
        tbChatMessages.rx_url = cursor.getString(nIndex++);
        tbChatMessages.rx_id = cursor.getString(nIndex++);
        tbChatMessages.sid = cursor.getString(nIndex++);
        tbChatMessages.physicalDate = cursor.getString(nIndex++);
        tbChatMessages.physicalOrg = cursor.getString(nIndex++);
        tbChatMessages.medicalRecordsUrl = cursor.getString(nIndex++);
        tbChatMessages.render = cursor.getString(nIndex++);
        return tbChatMessages;
    }

    /**
     * Looks columns up by name, so their order in the query does not matter. The query must still
     * include id, diag_id, content, sid, mid and datetime; every other field keeps its default.
     */
    public static TbChatMessages createFromDatabaseCursor(@NonNull final Cursor cursor) {
        TbChatMessages tbChatMessages = new TbChatMessages();
        int nIndex = cursor.getColumnIndex("id");
        tbChatMessages.id = cursor.getLong(nIndex);
        nIndex = cursor.getColumnIndex("diag_id");
        tbChatMessages.diag_id = cursor.getString(nIndex);
        nIndex = cursor.getColumnIndex("content");
        tbChatMessages.content = cursor.getString(nIndex);
        nIndex = cursor.getColumnIndex("sid");
        tbChatMessages.sid = cursor.getString(nIndex);
        nIndex = cursor.getColumnIndex("mid");
        tbChatMessages.mid = cursor.getLong(nIndex);
        nIndex = cursor.getColumnIndex("datetime");
        tbChatMessages.datetime = cursor.getString(nIndex);
        return tbChatMessages;
    }
}
