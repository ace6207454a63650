/*
 * Handles packets after they are sent. Only duo_message, presence and client_heartbeat packets
 * pass filter. preprocessPacket then updates stored message state and decides whether ExBroadcast
 * announces the packet as sent.
 */
package jd.cdyjy.jimcore.tcp;

import jd.cdyjy.jimcore.core.tcp.core.AbstractCoreModel;
import jd.cdyjy.jimcore.core.tcp.core.ExBroadcast;
import jd.cdyjy.jimcore.core.utils.LogUtils;
import jd.cdyjy.jimcore.db.DbHelper;
import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;

/**
 * 发包处理
 */
public class SendProcessor {
    /**
     * TAG
     */
    private static final String TAG = SendProcessor.class.getSimpleName();
    /**
     * data module
     */
    private final AbstractCoreModel mCoreModel;

    /**
     * 是否接收处理
     */
    public boolean filter(BaseMessage packet) {
        return packet.type.equals("duo_message") || packet.type.equals("presence") || packet.type.equals("client_heartbeat");
    }

    public SendProcessor(AbstractCoreModel coreMode) {
        mCoreModel = coreMode;
    }

    /**
     * 包处理
     */
    public void processPacket(BaseMessage packet) {
        // Packets of any other type are neither logged nor broadcast.
        if (filter(packet)) {
            if (preprocessPacket(packet)) {
                LogUtils.d(TAG, "processPacket.packet=" + packet.toString());
                ExBroadcast.notifyBROADCAST_PACKET_SENT(packet);
            }
        }
    }

    /**
     * 非业务包处理
     */
    private boolean preprocessPacket(BaseMessage packet) {
        boolean isAccept = true;
        if (packet.type.equals("duo_message")) {
            // A chat packet with sendState 3 has its stored row set to state 4 and its resendTime
            // reset to 0. It is still broadcast.
            if (3 == packet.sendState) {
                DbHelper.updateMsgState(packet.id, 4);
                packet.resendTime = 0;
            }
        } else if (packet.type.equals("client_heartbeat")) {
            // Heartbeats pass the filter but are never broadcast, so in effect only chat and
            // presence packets reach the broadcast.
            isAccept = false;
        }
        return isAccept;
    }

}
