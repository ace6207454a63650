/*
 * Keeps a bound connection from this process to the NotificationService core and offers static
 * wrappers that call into it. The constructor binds the service and registers a receiver for the
 * core's start broadcast, which asks the listener to rebind. When the connection comes up, the
 * client first registers its own callback binder with the core and then notifies the listener. The
 * most recently constructed instance is kept in the static mMe, and every static proxy method
 * reaches the core through serverPorxyer(), which reads that instance under the class lock. The
 * core's callbacks write shared static state such as CoreState.mState, ServerTime.mTimeDiff and
 * GlobalUtils.mNetCertCode.
 */
package jd.cdyjy.inquire.core;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

import jd.cdyjy.inquire.AppConfig;
import jd.cdyjy.jimcore.core.ipc_global.CoreState;
import jd.cdyjy.jimcore.core.ipc_global.MyInfo;
import jd.cdyjy.jimcore.core.ipc_global.ServerTime;
import jd.cdyjy.jimcore.core.push.AIDLClientReceiver;
import jd.cdyjy.jimcore.core.push.AIDLServerCore;
import jd.cdyjy.jimcore.core.push.IPCWrappedData;
import jd.cdyjy.jimcore.core.utils.LogUtils;
import jd.cdyjy.jimcore.db.dbtable.TbMySetting;
import jd.cdyjy.jimcore.tcp.NotificationService;
import jd.cdyjy.jimcore.tcp.ServiceManager;
import jd.cdyjy.jimcore.tools.GlobalUtils;

public class BinderProxyClient {

    private static final String TAG = BinderProxyClient.class.getSimpleName();
    /**
     * Interface to the core. It is null until onServiceConnected runs and is cleared again on
     * disconnect or unbind; bindCoreServer() and serverPorxyer() both test it.
     */
    private AIDLServerCore mCoreServer;
    private BCRCoreOnStart mBCRCoreOnStart = new BCRCoreOnStart();
    /**
     * Supplies the Context for binding and for receivers, and receives the connection events; the
     * constructor must set it before anything else.
     */
    IBinderClientEvent mListener;
    private IntentFilter mBCRCoreOnFilter;
    /**
     * Set to true once bindService has been called and cleared by unbindCoreServer(), so unbinding
     * happens only for a binding this instance made.
     */
    private boolean mBound;

    /**
     * Forwards the core's start broadcast to the listener; in MessageReceiverService that triggers
     * a rebind, which does nothing while mCoreServer is still set.
     */
    public class BCRCoreOnStart extends BroadcastReceiver {
        public void onReceive(Context ctx, Intent intent) {
            if (intent.getAction().equals("tl.action.OnCoreStart")) {
                LogUtils.i(TAG, "receive bcr->tl.action.OnCoreStart");
                mListener.onCoreStarted();
            }
        }
    }

    private void registerBCRCoreOnStart() {
        // The filter doubles as a registered flag, so a second call does not register the same
        // receiver twice.
        if (mBCRCoreOnFilter == null) {
            mBCRCoreOnFilter = new IntentFilter();
            mBCRCoreOnFilter.addAction("tl.action.OnCoreStart");
            // On Android 13 and later the receiver is registered as not exported, so only
            // broadcasts from this app reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mListener.context().registerReceiver(mBCRCoreOnStart, mBCRCoreOnFilter,
                        Context.RECEIVER_NOT_EXPORTED);
            } else {
                mListener.context().registerReceiver(mBCRCoreOnStart, mBCRCoreOnFilter);
            }
            LogUtils.i(TAG, "registerReceiver.action=tl.action.OnCoreStart");
        }
    }

    private void unregisterBCRCoreOnStart() {
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
        // the catch swallows that, so destroy() can call this unconditionally.
        try {
            mListener.context().unregisterReceiver(mBCRCoreOnStart);
            mBCRCoreOnStart = null;
            mBCRCoreOnFilter = null;
            LogUtils.i(TAG, "NotificationCoreService.unregisterBCRCoreOnStart.action=tl.action.OnCoreStart");
        } catch (Exception e) {

        }
    }

    /**
     * Field initializers such as mServiceConnection and mClientBinder run before this body, so
     * they exist when bindCoreServer() uses them. mListener is assigned first because binding and
     * registration both call mListener.context().
     */
    public BinderProxyClient(IBinderClientEvent listener) {
        mListener = listener;
        bindCoreServer();
        registerBCRCoreOnStart();
        // Publishes this instance for the static proxies; a later instance replaces it.
        mMe = this;
    }

    public void destroy() {
        unbindCoreServer();
        unregisterBCRCoreOnStart();
        // Clears mMe only if it still points here, so destroying an older instance does not detach
        // a newer one.
        synchronized (BinderProxyClient.class) {
            if (mMe == this) {
                mMe = null;
            }
        }
    }

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        // Android delivers this on the main thread some time after bindService. The callback
        // binder is registered with the core before the listener is told, so the core can push
        // state while the listener's static proxy calls are already being served.
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            LogUtils.d(TAG, "Service connected");
            mCoreServer = AIDLServerCore.Stub.asInterface(iBinder);
            proxyRegisterClient();
            proxyTestDataObj();
            mListener.onCoreConnected();
        }

        // Called when the core's process goes away. mBound stays true, so a later
        // unbindCoreServer() still releases the binding, and Android may reconnect on its own.
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            LogUtils.d(TAG, "Service disconnected");
            mCoreServer = null;
            mListener.onCoreDisconnected();
        }
    };

    public synchronized void bindCoreServer() {
        // Skips binding while a connection is live; with BIND_AUTO_CREATE the service is created
        // if it is not running.
        if (mCoreServer == null) {
            Intent intent = new Intent(mListener.context(), NotificationService.class);
            mListener.context().bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
            mBound = true;
        }
    }

    /**
     * The bound flag is cleared on unbinding, so a second call is a no-op. Both stopCoreServer()
     * and destroy() can reach this.
     */
    public synchronized void unbindCoreServer() {
        if (mBound) {
            mBound = false;
            mCoreServer = null;
            mListener.context().unbindService(mServiceConnection);
        }
    }

    private static BinderProxyClient mMe;

    /**
     * Returns the connected core of the instance in mMe, or null after sending command 128 to
     * ServiceManager. Static callers that dereference the null get an exception, which they catch
     * and log.
     */
    public static synchronized AIDLServerCore serverPorxyer() {
        if (mMe != null && mMe.mCoreServer != null) {
            return mMe.mCoreServer;
        } else {
            //-> 服务不存在的时通知服务重新加载
            LogUtils.d(TAG, "serverPorxyer.sendCommand(TcpConstant.SERVICE_COMMAND_RELOGIN)");
            ServiceManager.getInstance().sendCommand(128);
            return null;
        }
    }

    /**
     * Gives the core mClientBinder so it can push state back. It does nothing when not connected,
     * and a RemoteException is only logged.
     */
    public void proxyRegisterClient() {
        LogUtils.d(TAG, "registerClient");
        if (mCoreServer != null) {
            try {
                mCoreServer.registerReceiverClient(mClientBinder);
                LogUtils.d(TAG, "registerClient.success");
            } catch (RemoteException e) {
                e.printStackTrace();
                LogUtils.d(TAG, "registerClient.exception->" + e.toString());
            }
        }
    }

    public void proxyTestDataObj() {
        LogUtils.d(TAG, "testDataObj");
    }

    /**
     * Like the other static proxies, it only logs when no core is bound: serverPorxyer() then
     * returns null, and the resulting NullPointerException is caught.
     */
    public static void proxyUpdateTimeDiff() {
        try {
            ServerTime.mTimeDiff = serverPorxyer().syncTimeDiff();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "proxyUpdateTimeDiff.exception->" + e.toString());
        }
    }

    public static void proxyUpdateCert() {
        try {
            GlobalUtils.mNetCertCode = serverPorxyer().getCert();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "proxyUpdateCert.exception->" + e.toString());
        }
    }

    /**
     * Stores the core's state in CoreState.mState and returns it. It returns 4 when the call fails
     * or no core is bound, and in that case CoreState.mState keeps its old value.
     */
    public static int proxyUpdateCoreState() {
        try {
            CoreState.mState = serverPorxyer().getCoreState();
            return CoreState.mState;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "proxyUpdateCoreState.exception->" + e.toString());
            return 4;
        }
    }

    public static void proxyUpdateMySetting(TbMySetting setting) {
        LogUtils.d(TAG, "updateMySetting");
        try {
            // The setting is wrapped in IPCWrappedData so it can be sent across the process
            // boundary.
            IPCWrappedData obj = new IPCWrappedData();
            obj.putData(setting);
            serverPorxyer().updateMySetting(obj);
            LogUtils.d(TAG, "proxyUpdateMySetting.success");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "proxyUpdateMySetting.exception->" + e.toString());
        }
    }

    public static void proxyGetErpDetailInfo(String erp, boolean showToast, String doubleMsgId,
            boolean openSession, boolean fromSms) {
        try {
            serverPorxyer().getErpDetailInfo(erp, showToast, doubleMsgId, openSession, fromSms);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "proxyGetErpDetailInfo.exception->" + e.toString());
        }
    }

    public static void proxyGetErpDetailInfo2(List<String> erp, boolean showToast,
            String doubleMsgId, boolean openSession, boolean fromSms) {
        try {
            serverPorxyer().getErpDetailInfo2(erp, showToast, doubleMsgId, openSession, fromSms);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "proxyGetErpDetailInfo2.exception->" + e.toString());
        }
    }

    public static void proxyCancelNotification(int id) {
        try {
            serverPorxyer().cancelNotification(id);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "proxyCancelNotification.exception->" + e.toString());
        }
    }

    public static void proxyShowMainUI(boolean show) {
        try {
            serverPorxyer().showMainUI(show);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "proxyShowMainUI.exception->" + e.toString());
        }
    }

    public static void proxyOpenSessionDlg(String userid, String chattype) {
        try {
            serverPorxyer().openSessionDlg(userid, chattype);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "proxyOpenSessionDlg.exception->" + e.toString());
        }
    }

    /**
     * Clears the key by passing a null user id and a null chat type to openSessionDlg.
     */
    public static void clearOpenSessionKey() {
        try {
            serverPorxyer().openSessionDlg(null, null);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "clearOpenSessionKey.exception->" + e.toString());
        }
    }

    public static void proxyCopyDatabase() {
        try {
            serverPorxyer().copyDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "proxyCopyDatabase.exception->" + e.toString());
        }
    }

    public static void proxySyncDbCacheContactInfo(String barcode) {
        try {
            serverPorxyer().syncDbCacheContactInfo(barcode);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "proxySyncDbCacheContactInfo.exception->" + e.toString());
        }
    }

    public static void proxySyncDbCacheRecentContacts(String barcode) {
        try {
            serverPorxyer().syncDbCacheRecentContacts(barcode);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "proxySyncDbCacheRecentContacts.exception->" + e.toString());
        }
    }

    public static void proxyUpdateContactOpt(String userid, boolean opt, int type) {
        try {
            serverPorxyer().updateContactOpt(userid, opt, type);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "proxySyncDbCacheRecentContacts.exception->" + e.toString());
        }
    }

    /**
     * Returns 0 when the call fails or no core is bound, which cannot be told apart from a core
     * that reports zero.
     */
    public static int proxyConnectErrorTime() {
        try {
            return serverPorxyer().getConnectErrorTime();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "proxyConnectErrorTime.exception->" + e.toString());
            return 0;
        }
    }

    /**
     * The core calls these methods on binder threads, so the static fields below are written from
     * outside the main thread.
     */
    private final AIDLClientReceiver.Stub mClientBinder = new AIDLClientReceiver.Stub() {

        @Override
        public void setCoreState(int state) throws RemoteException {
            CoreState.mState = state;
        }

        @Override
        public void setTimeDiff(long timediff) throws RemoteException {
            ServerTime.mTimeDiff = timediff;
        }

        @Override
        public void setPresenceStatus(String contactKey, String presenseState) {
            AppConfig.getInst().putPresenceState(contactKey, presenseState);
        }

        @Override
        public void setCert(String certcode) throws RemoteException {
            GlobalUtils.mNetCertCode = certcode;
        }

        // Releases the binding before telling the listener, so this client no longer holds the
        // core when the listener reacts.
        @Override
        public void stopCoreServer() throws RemoteException {
            unbindCoreServer();
            mListener.onCoreStopSelf();
        }

        @Override
        public void reLoadUserInfo() throws RemoteException {
            MyInfo.loadMyInfo();
        }

        @Override
        public boolean isSwitching() throws RemoteException {
            return false;
        }

        @Override
        public String switchMsgId() throws RemoteException {
            return null;
        }
    };

    /**
     * onCoreStarted comes from the start broadcast, onCoreConnected and onCoreDisconnected come
     * from the service connection, and onCoreStopSelf comes from the core's stopCoreServer
     * callback.
     */
    public interface IBinderClientEvent {

        Context context();

        void onCoreStarted();

        void onCoreConnected();

        void onCoreDisconnected();

        void onCoreStopSelf();
    }
}
