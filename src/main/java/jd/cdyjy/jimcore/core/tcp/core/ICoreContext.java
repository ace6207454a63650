package jd.cdyjy.jimcore.core.tcp.core;

import android.content.Context;
import android.os.Message;

import jd.cdyjy.jimcore.core.tcp.UserInfo;

/**
 * What the connection and the core model need from the service that runs them.
 */
public interface ICoreContext {

    /** Drops the connection and logs in again. */
    void restart();

    Context getContext();

    void sendHandlerMessage(Message msg);

    void sendHandlerMessage(int what);

    void sendHandlerMessageDelayed(Message msg, long delayMillis);

    AbstractCoreModel getCoreMode();

    void onLoginSucceedListener(UserInfo user, Object object);

    void onLoginFailedListener(Object object);

    /** A collector of the received packets that the filter accepts; null without a connection. */
    PacketCollector createPacketCollector(IPacketFilter packetFilter);

    boolean sendPacket(Object packet);

    boolean isAuth();

    boolean isConnected();

    /** Runs the task on the service's single worker thread. */
    void executeTask(Runnable task);
}
