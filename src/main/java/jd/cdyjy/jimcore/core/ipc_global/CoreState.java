package jd.cdyjy.jimcore.core.ipc_global;

/**
 * The state of the core's connection, shared with the screens' process through the binder
 * (BinderProxyService / BinderProxyClient), and what picks the reconnect delay: the failed
 * connects in a row and whether the screen was on.
 */
public class CoreState {
    public static final int STATE_LOCATING = 1;
    public static final int STATE_CONNECT_FAILED = 2;
    public static final int STATE_AUTHENTICATED_FAILED = 3;
    public static final int STATE_OFFLINE = 4;
    public static final int STATE_AUTHENTICATED = 5;

    public static volatile int mState = STATE_OFFLINE;
    /** the last step taken after login */
    public static volatile int mAction;
    /** failed connects since the last login */
    public static volatile int mConnectErrorTime;
    public static volatile boolean mWasScreenOn = true;

    public static int currentState() {
        return mState;
    }

    public static void setAction(int action) {
        mAction = action;
    }

    public static void LocationTrackNow() {
        mState = STATE_LOCATING;
    }

    public static void ConnectFailed() {
        mState = STATE_CONNECT_FAILED;
    }

    public static void AuthenticatedFailed() {
        mState = STATE_AUTHENTICATED_FAILED;
    }

    public static void Authenticated() {
        mState = STATE_AUTHENTICATED;
    }
}
