/*
 * Routes each packet received from the server. processPacket first clears the packet's pending
 * timeout. It then handles pull results and chat messages itself, and passes every other type to
 * preprocessPacket. preprocessPacket reacts to notices, server time, read notifications, acks and
 * failures, and returns whether the packet should also go out as a BROADCAST_PACKET_RECEIVED
 * broadcast. Chat messages are converted to TbChatMessages, checked against the database for
 * duplicates, split into parts when they mix image and text, queued on the core model through
 * putIncomeMsg, and answered with a read receipt. The shared state is the AbstractCoreModel passed
 * to the constructor and the global MyInfo.mMy user.
 */
package jd.cdyjy.jimcore.tcp;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import java.util.List;

import jd.cdyjy.jimcore.core.ipc_global.MyInfo;
import jd.cdyjy.jimcore.core.ipc_global.ServerTime;
import jd.cdyjy.jimcore.core.tcp.TcpConstant;
import jd.cdyjy.jimcore.core.tcp.core.AbstractCoreModel;
import jd.cdyjy.jimcore.core.tcp.core.ExBroadcast;
import jd.cdyjy.jimcore.core.utils.LogUtils;
import jd.cdyjy.jimcore.db.DbHelper;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;
import jd.cdyjy.jimcore.tcp.protocol.MessageFactory;
import jd.cdyjy.jimcore.tcp.protocol.down.down_iq_system_time_get;
import jd.cdyjy.jimcore.tcp.protocol.down.down_message_notice;
import jd.cdyjy.jimcore.tcp.protocol.down.down_message_read_notify;
import jd.cdyjy.jimcore.tcp.protocol.down.failure;
import jd.cdyjy.jimcore.tcp.protocol.down.message_ack;
import jd.cdyjy.jimcore.tcp.protocol.down.pull_result;
import jd.cdyjy.jimcore.tools.CoreCommonUtils;
import jd.cdyjy.jimcore.tools.GlobalUtils;

/**
 * 收包逻辑处理
 */
public class ReceivedProcessor {
    /**
     * data module
     */
    private final AbstractCoreModel mCoreModel;

    public ReceivedProcessor(AbstractCoreModel coreMode) {
        mCoreModel = coreMode;
    }

    /**
     * 消息已读反馈.
     */
    private void sendReadNotify(TbChatMessages msg) {
        // A receipt goes out only when mid lies strictly between 0 and 2000000000. A null message,
        // mid 0 or a negative mid sends nothing.
        if (msg != null && msg.mid > 0 && msg.mid < 2000000000) {
            mCoreModel.getCoreContext().sendPacket(MessageFactory.createMessageReadReceipt(MyInfo.mMy.aid, MyInfo.mMy.pin, msg.from2, msg.gid, msg.mid));
        }
    }

    /**
     * 通知阅读状态
     */
    private void sendNoticeReadNotify(String from2, long mid) {
        // Notice receipts carry a null gid, and nothing is sent while no user is set in
        // MyInfo.mMy.
        if (MyInfo.mMy != null) {
            mCoreModel.getCoreContext().sendPacket(MessageFactory.createMessageReadReceipt(MyInfo.mMy.aid, MyInfo.mMy.pin, from2, null, mid));
        }
    }

    /**
     * 处理自定义的消息.
     */
    private void processTbChatMsg(String type, TbChatMessages msg) {
        mCoreModel.putIncomeMsg(type, msg);
    }


    /**
     * 包处理
     */
    public void processPacket(BaseMessage packet) {
        // This runs before any type check, so every reply, including failures and acks, stops the
        // timeout registered for the request id it carries.
        mCoreModel.removeTimeoutHandleMessage(packet.id);
        if (TextUtils.equals("pull_result", packet.type)) {
            // A pull result with a null body is dropped without any broadcast.
            if (packet.mBody != null) {
                pull_result.Body mBody = (pull_result.Body) packet.mBody;
                ExBroadcast.notifyBROADCAST_SESSION_PULL(mBody);
            }
        }
        //*- 聊天消息 -*
        else if (packet.type.equals("duo_message")) {
            LogUtils.e("TK", "-----------------------receive chat");
            TbChatMessages tbMsg = TbChatMessages.convertToTbChatMsg(MyInfo.mMy.pin, packet);
            LogUtils.e("TK", "-----------------------convert chat");
            // Only valid messages that are not already stored get queued. A repeated delivery
            // skips this block.
            if (CoreCommonUtils.isValidMsg(tbMsg) && !DbHelper.existChatMsg(tbMsg)) {
                LogUtils.e("TK", "-----------------------process chat");
                if (packet.type.equals("duo_message")) {
                    List<TbChatMessages> tbChats = CoreCommonUtils.parseMixedImageAndTextMsg(tbMsg);
                    // A null result means the message needs no splitting. Otherwise each part is
                    // queued on its own under the same packet type.
                    if (tbChats == null) {
                        processTbChatMsg(packet.type, tbMsg);
                    } else {
                        for (TbChatMessages msg : tbChats) {
                            processTbChatMsg(packet.type, msg);
                        }
                    }
                } else {
                    processTbChatMsg(packet.type, tbMsg);
                }
            }
            // This runs whether or not the message was new or valid, so a repeated delivery is
            // receipted again. sendReadNotify filters out null and out-of-range mids itself.
            sendReadNotify(tbMsg);
        } else {
            /*-执行其他包的接收处理-*/
            if (preprocessPacket(packet)) {
                // Only packets that preprocessPacket accepted reach here. The whole packet travels
                // under the extra "obj1".
                Intent intent = new Intent(TcpConstant.BROADCAST_PACKET_RECEIVED);
                intent.putExtra("obj1", packet);
                ExBroadcast.sendExBroadcast(intent);
            }
        }
    }

    /**
     * 非业务包处理
     */
    private boolean preprocessPacket(BaseMessage packet) {
        // The method returns true unless a branch below fully consumes the packet. Any type not
        // listed here stays accepted and is broadcast.
        boolean isAccept = true;
        // @description 系统通知
        if ("unified_notice_message".equals(packet.type)) {
            if (packet.mBody != null && packet.mBody instanceof down_message_notice.Body) {
                down_message_notice.Body body = (down_message_notice.Body) packet.mBody;
                if (MyInfo.mMy != null) {
                    // The notice is shown through NotifyUtils and then receipted to the sender
                    // using the packet's own mid. With no current user, neither step happens.
                    NotifyUtils.getInst().notifyNotice(MyInfo.mMy.pin, "", body.title, body.content, 0);
                    sendNoticeReadNotify(packet.from.pin, packet.mid);
                }
            }
        }
        //*- 服务器时间 -*
        else if (packet.type.equals("iq_system_time_get")) {
            if (packet.mBody != null) {
                down_iq_system_time_get.Body body = (down_iq_system_time_get.Body) packet.mBody;
                // This updates the shared server clock that is read through ServerTime elsewhere.
                ServerTime.syncServerTime(body.datetime);
            }
        }
        //*- 对方消息已读通知 -*
        else if (packet.type.equals("message_read_notify")) {
            if (packet.mBody != null) {
                down_message_read_notify.Body body = (down_message_read_notify.Body) packet.mBody;
                if (body.mids != null && !body.mids.isEmpty()) {
                    // A single marker row with role 1 stands for the whole notification. sid and
                    // sessionKey are both set to body.id, and mid holds the largest id. For
                    // example, mids [5, 12, 9] give mid 12. If every mid is 0 or negative, mid
                    // stays 0.
                    TbChatMessages roleMsg = new TbChatMessages();
                    roleMsg.role = 1;
                    roleMsg.mypin = MyInfo.mMy.pin;
                    roleMsg.sessionKey = body.id;
                    roleMsg.sid = body.id;
                    long maxMid = 0;
                    for (Long mid : body.mids) {
                        if (mid > maxMid) {
                            maxMid = mid;
                        }
                    }
                    roleMsg.mid = maxMid;
                    mCoreModel.putIncomeMsg(packet.type, roleMsg);
                }
            }
            // Read notifications are never broadcast, even when the body is null or empty.
            isAccept = false;
        } else if (packet.type.equals("ack") || packet.type.equals("shop_message_ack")) {
            if (packet.mBody != null) {
                message_ack.Body body = (message_ack.Body) packet.mBody;
                if ("duo_message".equals(body.type)) {
                    // The ack links the local packet id to the server-assigned mid of the stored
                    // chat message.
                    DbHelper.updateMsgMid(packet.id, body.mid);
                } else if ("client_heartbeat".equals(body.type)) {
                    // A heartbeat ack records its arrival time and is not broadcast. Acks of other
                    // types are broadcast, and acks with a null body are not.
                    AbstractCoreModel.RECV_HEARTBEAT_ACK_TIME = System.currentTimeMillis();
                    GlobalUtils.rememberHeartbeatAck();
                    isAccept = false;
                }
            } else {
                isAccept = false;
            }
        } else if (packet.type.equals("failure")) {
            LogUtils.e("TTT", "receivedProcessor failure");
            if (packet.mBody != null) {
                failure.Body body = (failure.Body) packet.mBody;
                LogUtils.e("TTT", "receivedProcessor failure2");
                if ("duo_message".equals(body.type)) {
                    // The stored chat message with this packet id is set to state 4.
                    DbHelper.updateMsgState(packet.id, 4);
                }
                // Codes 88, 5 and 111 go to the handler as message 1040 with the body attached.
                // Code 110 restarts the core context instead. Both paths suppress the broadcast,
                // and any other code is still broadcast.
                if (88 == body.code || 5 == body.code || 111 == body.code) {
                    Message msg = Message.obtain();
                    msg.what = 1040;
                    msg.obj = body;
                    mCoreModel.getCoreContext().sendHandlerMessage(msg);
                    isAccept = false;
                } else if (110 == body.code) {
                    mCoreModel.getCoreContext().restart();
                    isAccept = false;
                }
            }
        } else if (TextUtils.equals("server_msg", packet.type)) {
            if (packet.mBody != null) {
                // server_msg bodies are read as failure.Body. Only code 5 takes the handler route;
                // every other server_msg is broadcast.
                failure.Body body = (failure.Body) packet.mBody;
                if (5 == body.code) {
                    Message msg = Message.obtain();
                    msg.what = 1040;
                    msg.obj = body;
                    mCoreModel.getCoreContext().sendHandlerMessage(msg);
                    isAccept = false;
                }
            }
        }
        return isAccept;
    }

}
