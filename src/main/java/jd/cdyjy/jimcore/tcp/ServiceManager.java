/*
 * Turns client calls into Intents for NotificationService. Each Intent carries an int command
 * under "command.key" and an optional payload under "command.param", and is delivered with
 * startService. The packet builders fill their sender fields through aid() and owner(), which
 * return null while MyInfo.mMy is unset. sendPacket wraps any packet as command 32. A static
 * instance is shared, created lazily by getInstance from the application context and reset by
 * clear.
 */
package jd.cdyjy.jimcore.tcp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;

import jd.cdyjy.jimcore.App;
import jd.cdyjy.jimcore.core.ipc_global.MyInfo;
import jd.cdyjy.jimcore.core.ipc_global.ServerTime;
import jd.cdyjy.jimcore.core.tcp.UserInfo;
import jd.cdyjy.jimcore.core.tcp.core.Packet;
import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;
import jd.cdyjy.jimcore.tcp.protocol.MessageFactory;
import jd.cdyjy.jimcore.tcp.protocol.down.msg_read_ack;
import jd.cdyjy.jimcore.tcp.protocol.up.TcpUpMessageChat;

/**
 * NotificationService管理类
 */
public final class ServiceManager {
    /**
     * singleton instance
     */
    private static volatile ServiceManager instance = null;

    /**
     * application context
     */
    Context context;

    public ServiceManager(Context context) {
        this.context = context;
        // The public constructor replaces the shared instance, so a direct new ServiceManager
        // overrides one made earlier through create.
        instance = this;
    }

    /**
     * create service manager with context;
     *
     * @return service manager instance
     */
    public synchronized static ServiceManager create(Context context) {
        // When an instance already exists, it is returned and the given context is ignored.
        if (instance == null) {
            instance = new ServiceManager(context);
        }
        return instance;
    }

    public static void clear() {
        instance = null;
    }

    public synchronized static ServiceManager getInstance() {
        // After clear, the next call rebuilds the instance from App.getAppContext().
        return instance == null ? ServiceManager.create(App.getAppContext()) : instance;
    }

    public String owner() {
        if (MyInfo.mMy == null) {
            return null;
        } else {
            return MyInfo.mMy.pin;
        }
    }

    public String aid() {
        if (MyInfo.mMy == null) {
            return null;
        } else {
            return MyInfo.mMy.aid;
        }
    }

    /**
     * send command to notification service
     */
    public void sendCommand(int command) {
        try {
            Intent intent = new Intent(context, NotificationService.class);
            intent.putExtra("command.key", command);
            // A SecurityException from startService is swallowed, so the command is dropped
            // without any signal to the caller.
            context.startService(intent);
        } catch (SecurityException e) {
        }
    }

    /**
     * send command to notification service with params
     */
    public void sendCommand(int command, Bundle params) {
        try {
            Intent intent = new Intent(context, NotificationService.class);
            intent.putExtra("command.key", command);
            intent.putExtras(params);
            context.startService(intent);
        } catch (SecurityException e) {
            // ignore
        }
    }

    public void stopServiceAndQuitIt() {
        // Unlike sendCommand, this path has no try block, so a SecurityException reaches the
        // caller.
        Intent intent = new Intent(context, NotificationService.class);
        intent.putExtra("command.key", 64);
        context.startService(intent);
    }

    /**
     * send packet
     */
    public Packet sendPacket(Packet packet) {
        // A null packet sends nothing and null is returned. Otherwise the same packet object comes
        // back after it is queued.
        if (packet != null) {
            Bundle params = new Bundle();
            params.putSerializable("command.param", packet);
            sendCommand(32, params);
        }
        return packet;
    }


    /**
     * 登录.
     */
    public boolean login(String pin, String pwd) {
        boolean sLogin = false;
        // true only means command 8 was handed to the service for a non-empty pin. It does not
        // mean the login succeeded.
        if (!TextUtils.isEmpty(pin)) {
            sLogin = true;
            Bundle bundle = new Bundle();
            UserInfo user = new UserInfo();
            user.pin = pin;
            user.pwd = MessageFactory.createMsgId();
            bundle.putSerializable("command.param", user);
            sendCommand(8, bundle);
        }
        return sLogin;
    }

    public void cancelLogin() {
        sendCommand(16);
    }

    public void logout() {
        sendCommand(4);
    }

    /**
     * 构建草稿消息
     */
    public TcpUpMessageChat createDraftMessage(String content, String to, String app, String sid, String diagId) {
        // The draft is built with a null msgid and status 11, stamped with the current server
        // time, and never sent.
        TcpUpMessageChat msg = (TcpUpMessageChat) MessageFactory.createMessageChat(null, aid(), sid, diagId, owner(), to, app, "text", content, null, null, null, ServerTime.getServerTime(), 0, 11, null);
        return msg;
    }


    public Packet sendMessageChat(String msgid, String to, String app, String sid, String diagId, String content, String datetime, int msgStatus) {
        // Unlike createDraftMessage, this sends the packet at once and returns it.
        Packet msg = MessageFactory.createMessageChat(msgid, aid(), sid, diagId, owner(), to, app, "text", content, null, null, null, datetime, 0, msgStatus, null);
        sendPacket(msg);
        return msg;
    }

    /**
     * 发送聊天消息
     * 只进行消息类型的干发送操作
     */
    public void sendChatMessage(Packet msg) {
        sendPacket(msg);
    }


    public Packet createImageChat(String msgid, String to, String app, String sid, String diagId, String localPath, String thumbnailPath, String datetime, int msgStatus, String ext) {
        // The image chat is only built: content is null, the paths are carried in the packet, and
        // the caller must send it.
        Packet msg = MessageFactory.createMessageChat(msgid, aid(), sid, diagId, owner(), to, app, "image", null, null, localPath, thumbnailPath, datetime, 0, msgStatus, ext);
        return msg;
    }


    /**
     * 获取服务器时间
     */
    public void sendServerSystemTimeGet() {
        Packet msg = MessageFactory.createServerSystemTimeGet(aid(), owner());
        sendPacket(msg);
    }

    public void sendReadMsgNotifyPacket(String aid, String app, ArrayList<Long> mids, String gid) {
        ArrayList<msg_read_ack.BodyRead> bodyReads = new ArrayList<msg_read_ack.BodyRead>();
        // One BodyRead is built per mid, all with the same sender, app and session. An empty list
        // still sends a packet with an empty list.
        for (Long mid : mids) {
            msg_read_ack.BodyRead bodyRead = new msg_read_ack.BodyRead();
            bodyRead.sender = aid;
            bodyRead.mid = mid;
            bodyRead.app = app;
            bodyRead.sessionId = gid;
            bodyReads.add(bodyRead);
        }
        sendPacket(createReadMsgNotifyPacket(bodyReads));
    }

    /**
     * 发送消息已读通知
     */
    public Packet createReadMsgNotifyPacket(String aid, ArrayList<Long> mids, String gid) {
        // This overload fixes the app field to a constant and returns the packet without sending
        // it.
        ArrayList<msg_read_ack.BodyRead> bodyReads = new ArrayList<msg_read_ack.BodyRead>();
        for (Long mid : mids) {
            msg_read_ack.BodyRead bodyRead = new msg_read_ack.BodyRead();
            bodyRead.sender = aid;
            bodyRead.mid = mid;
            bodyRead.app = "open.daily.patient.cc";
            bodyRead.sessionId = gid;
            bodyReads.add(bodyRead);
        }
        Packet msg = MessageFactory.createReadMsgNotify(aid(), owner(), bodyReads);
        return msg;
    }

    /**
     * 发送消息已读通知
     */
    public BaseMessage createReadMsgNotifyPacket(ArrayList<msg_read_ack.BodyRead> bodyReads) {
        BaseMessage msg = MessageFactory.createReadMsgNotify(aid(), owner(), bodyReads);
        return msg;
    }

    public String sendPushUnread() {
        BaseMessage msg = MessageFactory.createPushUnread(aid(), owner());
        sendPacket(msg);
        // The id is returned so the caller can match the server's reply to this request.
        return msg.id;
    }

    public void sendPullSessionCommend(String gid, long lastMid, int count, int queryType) {
        Packet msg = MessageFactory.createSessionPullMeg(owner(), aid(), gid, lastMid, count, queryType);
        sendPacket(msg);
    }
}
