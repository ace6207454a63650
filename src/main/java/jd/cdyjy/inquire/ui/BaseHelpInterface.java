package jd.cdyjy.inquire.ui;

import android.content.Intent;

import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;

/**
 * What a screen gets from its BaseHelper: in-process events, the IM core's packets and commands,
 * and the cancel of its request dialog.
 */
public interface BaseHelpInterface {
    void onRequestDialogCancel();

    void onLocalLightweightNotify(Intent intent);

    void onServiceReceivedPacket(BaseMessage packet);

    void onServiceSentPacket(BaseMessage packet);

    void onServiceCommand(int what, Object obj1, Object obj2);
}
