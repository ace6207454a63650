package jd.cdyjy.jimcore.core.tcp.core;

import jd.cdyjy.jimcore.core.utils.LogUtils;

/**
 * Turns the events of the long connection into the service's handler messages: 1027 connected,
 * 1028 connecting failed, 1032 the connection broke.
 */
public class PersistentConnectionListener {
    private static final String TAG = PersistentConnectionListener.class.getSimpleName();
    private final ICoreContext mCoreContext;

    public PersistentConnectionListener(ICoreContext coreContext) {
        mCoreContext = coreContext;
    }

    public void connected() {
        mCoreContext.sendHandlerMessage(1027);
    }

    public void connectFailed(Exception e) {
        LogUtils.d(TAG, "connectFailed: " + e);
        mCoreContext.sendHandlerMessage(1028);
    }

    public void connectionClosedOnError(Exception e) {
        LogUtils.d(TAG, "connectionClosedOnError: " + e);
        mCoreContext.sendHandlerMessage(1032);
    }
}
