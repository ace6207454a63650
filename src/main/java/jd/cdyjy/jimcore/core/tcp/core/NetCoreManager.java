package jd.cdyjy.jimcore.core.tcp.core;

import jd.cdyjy.jimcore.core.tcp.UserInfo;
import jd.cdyjy.jimcore.core.utils.LogUtils;
import jd.cdyjy.jimcore.core.utils.NetworkConstantEvn;

/**
 * Owns the long connection of the core service: connects, logs the user in on it, sends packets
 * (only auth before login; what cannot go out now is kept or reported by the core model), and
 * holds the login state.
 */
public class NetCoreManager {
    private static final String TAG = NetCoreManager.class.getSimpleName();

    private final ICoreContext mCoreContext;
    private final PersistentConnectionListener mListener;
    private volatile NetCoreConnection mConnection;
    private volatile boolean mAuth;
    private volatile UserInfo mMyInfo;

    public NetCoreManager(ICoreContext coreContext, PersistentConnectionListener listener) {
        mCoreContext = coreContext;
        mListener = listener;
    }

    public boolean isAuth() {
        return mAuth;
    }

    public void setAuth(boolean auth) {
        mAuth = auth;
    }

    /** The logged-in user, null while not logged in. */
    public UserInfo getMyInfo() {
        return mMyInfo;
    }

    public void setMyInfo(UserInfo myInfo) {
        mMyInfo = myInfo;
    }

    public AbstractCoreModel getCoreModel() {
        return mCoreContext.getCoreMode();
    }

    public NetCoreConnection getConnection() {
        return mConnection;
    }

    public boolean isConnected() {
        NetCoreConnection connection = mConnection;
        return connection != null && connection.isConnected();
    }

    /** Opens a new connection; the listener tells the service when it is up (1027) or failed (1028). */
    public void startConnect() {
        NetCoreConnection connection = new NetCoreConnection(mCoreContext, mListener);
        mConnection = connection;
        connection.connect();
    }

    /** Logs the user in on the open connection, waiting for the server's answer. */
    public void startAuth(UserInfo user) {
        try {
            Object result = getCoreModel().doActionAuth(user, NetworkConstantEvn.TCP_CONNECT_TIMEOUT);
            if (result == null) {
                LogUtils.d(TAG, "startAuth: no answer");
                mListener.connectionClosedOnError(new Exception("auth timed out"));
            } else if (getCoreModel().doActionCheckAuthResult(user, result)) {
                mCoreContext.onLoginSucceedListener(user, result);
            } else {
                mCoreContext.onLoginFailedListener(result);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Drops the connection and the login. Runs on the service's worker thread. */
    public void disconnectRunOnExecutorService() {
        mAuth = false;
        mMyInfo = null;
        NetCoreConnection connection = mConnection;
        mConnection = null;
        if (connection != null) {
            connection.disconnect();
        }
    }

    public boolean sendMessage(Packet packet) {
        NetCoreConnection connection = mConnection;
        if (packet != null && connection != null && getCoreModel().checkBeforeSendPacketAuthority(packet)
                && connection.send(packet)) {
            return true;
        }
        if (packet != null) {
            getCoreModel().onSendFailed(packet);
        }
        return false;
    }
}
