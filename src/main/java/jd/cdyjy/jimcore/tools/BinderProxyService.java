/*
 * Serves the core side of the cross-process link. mBinder answers the screens' calls by reading or
 * writing static state (CoreState, ServerTime, MyInfo, GlobalUtils) and by delegating to DbHelper,
 * ErpInfoGet, NotifyUtils and the cache manager. Screens register an AIDLClientReceiver in
 * mClients, and the static proxy methods push changes back to every registered receiver through
 * toClients. sMe points at the live instance: the constructor sets it and destory clears it, so
 * the proxies do nothing before construction or after destory.
 */
package jd.cdyjy.jimcore.tools;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import jd.cdyjy.jimcore.core.ipc_global.CoreState;
import jd.cdyjy.jimcore.core.ipc_global.MyInfo;
import jd.cdyjy.jimcore.core.ipc_global.ServerTime;
import jd.cdyjy.jimcore.core.push.AIDLClientReceiver;
import jd.cdyjy.jimcore.core.push.AIDLServerCore;
import jd.cdyjy.jimcore.core.push.IPCWrappedData;
import jd.cdyjy.jimcore.core.utils.LogUtils;
import jd.cdyjy.jimcore.db.DbHelper;
import jd.cdyjy.jimcore.db.dbtable.TbContacts;
import jd.cdyjy.jimcore.db.dbtable.TbMySetting;
import jd.cdyjy.jimcore.tcp.NotificationService;
import jd.cdyjy.jimcore.tcp.NotifyUtils;
import jd.cdyjy.jimcore.tcp.ServiceManager;

/**
 * The core service's binder (AIDLServerCore) for the screens' process, and the calls back to the
 * screens that registered (AIDLClientReceiver): the core state, the server time offset, the
 * certificate and "reload the user".
 */
public class BinderProxyService {
    private static final String TAG = BinderProxyService.class.getSimpleName();
    /**
     * volatile so the static proxies, called from any thread, see the latest instance or null.
     */
    private static volatile BinderProxyService sMe;

    private final NotificationService mService;
    /**
     * When a registered client's process dies, onCallbackDied passes the event on to the service
     * through onClientDied.
     */
    private final RemoteCallbackList<AIDLClientReceiver> mClients = new RemoteCallbackList<AIDLClientReceiver>() {
        @Override
        public void onCallbackDied(AIDLClientReceiver callback) {
            mService.onClientDied();
        }
    };

    private final AIDLServerCore.Stub mBinder = new AIDLServerCore.Stub() {
        @Override
        public void registerReceiverClient(AIDLClientReceiver client) {
            mClients.register(client);
        }

        @Override
        public long syncTimeDiff() {
            // Returns the stored offset as it is, without asking the server.
            return ServerTime.mTimeDiff;
        }

        @Override
        public String getCert() {
            return GlobalUtils.mNetCertCode;
        }

        @Override
        public int getCoreState() {
            return CoreState.mState;
        }

        @Override
        public void updateMySetting(IPCWrappedData setting) {
            // The wrapped data must be a TbMySetting, or the cast throws. It replaces the whole
            // config before saving.
            MyInfo.mConfig = (TbMySetting) setting.getData();
            MyInfo.saveMySetting();
        }

        @Override
        public void getErpDetailInfo(String erp, boolean showToast, String doubleMsgId, boolean openSession, boolean fromSms) {
            ErpInfoGet.iep_erp_get(erp, showToast, doubleMsgId, openSession, fromSms);
        }

        @Override
        public void getErpDetailInfo2(List<String> erps, boolean showToast, String doubleMsgId, boolean openSession, boolean fromSms) {
            // Each erp is fetched with the same flags, one call per entry, in list order.
            for (String erp : erps) {
                ErpInfoGet.iep_erp_get(erp, showToast, doubleMsgId, openSession, fromSms);
            }
        }

        @Override
        public void cancelNotification(int id) {
            NotifyUtils.getInst().cancelForID(id);
        }

        @Override
        public void showMainUI(boolean show) {
            MyInfo.mMainUiShowing = show;
        }

        @Override
        public void openSessionDlg(String userid, String chattype) {
            // A null userid means no chat is open, so the current chatting session is cleared.
            if (userid == null) {
                MyInfo.clearChattingSession();
            } else {
                MyInfo.setChattingSession(userid, chattype);
            }
        }

        @Override
        public void copyDatabase() {
            Context context = mService.context();
            // Copies the database file to the app's external files directory under the same name,
            // overwriting any earlier copy. If an I/O error occurs, it is logged and the copy
            // stops there.
            File database = context.getDatabasePath(DbHelper.NAME);
            try (InputStream in = new FileInputStream(database);
                 OutputStream out = new FileOutputStream(new File(context.getExternalFilesDir(null), database.getName()))) {
                byte[] buffer = new byte[8192];
                int read;
                // read returns -1 at end of file. The last chunk can be shorter than 8192 bytes,
                // so only the bytes actually read are written.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "copyDatabase: " + e);
            }
        }

        @Override
        public void syncDbCacheContactInfo(String uid) {
            GlobalUtils.cacheMgr().syncCacheContactInfo(uid);
        }

        @Override
        public void syncDbCacheRecentContacts(String uid) {
            GlobalUtils.cacheMgr().syncCacheRecentContacts(uid);
        }

        @Override
        public void updateContactOpt(String userid, boolean opt, int type) {
            // type picks which contact flag opt sets. Any other type value is ignored.
            if (TbContacts.IS_TOP == type) {
                DbHelper.updateContactIsTop(userid, opt);
            } else if (TbContacts.IS_MUTE_MODE == type) {
                DbHelper.updateContactMuteMode(userid, opt);
            } else if (TbContacts.IS_TEXT_INPUT_MODE == type) {
                DbHelper.updateContactUIInputMode(userid, opt);
            }
        }

        @Override
        public int getConnectErrorTime() {
            return CoreState.mConnectErrorTime;
        }
    };

    public BinderProxyService(NotificationService service) {
        mService = service;
        // Makes this the instance the static proxies use. A later construction replaces it.
        sMe = this;
    }

    public IBinder binder() {
        return mBinder;
    }

    public void destory() {
        // kill unregisters every client and makes later registrations fail. Clearing sMe then
        // makes the proxies return at once.
        mClients.kill();
        sMe = null;
    }

    private interface ClientCall {
        void call(AIDLClientReceiver client) throws RemoteException;
    }

    /** Calls every registered screen process. */
    private static void toClients(ClientCall call) {
        // Reads sMe once, so a concurrent destory cannot null it partway through the broadcast.
        BinderProxyService me = sMe;
        if (me == null) {
            return;
        }
        // beginBroadcast cannot run while another broadcast on the same list is open, so
        // broadcasts are serialized on mClients. finishBroadcast in finally closes the broadcast
        // even if a call throws.
        synchronized (me.mClients) {
            int count = me.mClients.beginBroadcast();
            try {
                for (int i = 0; i < count; i++) {
                    try {
                        call.call(me.mClients.getBroadcastItem(i));
                    } catch (RemoteException e) {
                        LogUtils.e(TAG, e.toString());
                    }
                }
            } finally {
                me.mClients.finishBroadcast();
            }
        }
    }

    public static void proxySetCoreState() {
        toClients(client -> client.setCoreState(CoreState.mState));
    }

    /** Asks the server for its time; the screens get the offset known now. */
    public static void proxySyncServerTime() {
        // Sending the request does not wait for the reply, so an offset that changes later is not
        // pushed by this call.
        ServiceManager.getInstance().sendServerSystemTimeGet();
        toClients(client -> client.setTimeDiff(ServerTime.mTimeDiff));
    }

    public static void proxySetCert() {
        toClients(client -> client.setCert(GlobalUtils.mNetCertCode));
    }

    public static void proxyReLoadUserInfo() {
        // Passes no data. Each client reloads the user on its own side.
        toClients(AIDLClientReceiver::reLoadUserInfo);
    }
}
