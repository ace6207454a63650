/*
 * Runs as a sticky started service that keeps this process attached to the core. onCreate builds a
 * BinderProxyClient with the service itself as listener, sets the network parameters, and
 * registers a command broadcast receiver and a connectivity receiver; onDestroy undoes these
 * steps. When the core connects, the service reloads the user info, pulls the time difference,
 * certificate and core state through the static proxies, pushes the main-UI and chat-session state
 * back, and then announces the connection locally. A command broadcast with what 1024 repeats the
 * pull, and each connectivity change recomputes the network parameters.
 */
package jd.cdyjy.inquire.core;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import jd.cdyjy.inquire.AppConfig;
import jd.cdyjy.inquire.broadcast.BCLocaLightweight;
import jd.cdyjy.jimcore.core.ipc_global.MyInfo;
import jd.cdyjy.jimcore.core.push.AIDLDummyStub;
import jd.cdyjy.jimcore.core.tcp.TcpConstant;
import jd.cdyjy.jimcore.core.utils.LogUtils;
import jd.cdyjy.jimcore.core.utils.NetworkConstantEvn;
import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;

/**
 * Message service.
 *
 */
public class MessageReceiverService extends Service implements
        BinderProxyClient.IBinderClientEvent {

    private static final String TAG = MessageReceiverService.class.getSimpleName();

    private BCServiceNotify mServiceNotifyBroadcast;
    private BroadcastReceiver mConnectivityReceiver;
    /**
     * Single worker thread for service tasks, off the main thread.
     */
    private ExecutorService mSingleThreadExecutor;

    /**
     * 与前台通信的binder
     */
    private BinderProxyClient mClientProxy;

    /**
     * Binding clients get this stub, whose only method does nothing.
     */
    private final AIDLDummyStub.Stub mDummyStub = new AIDLDummyStub.Stub() {
        @Override
        public void basicTypes(int anInt) {
        }
    };

    public static final boolean DEBUG = true;

    /**
     * Targets the service by its class name inside ctx's package; stopMsgService builds the same
     * intent to stop it.
     */
    public static void startMsgService(Context ctx) {
        LogUtils.i(TAG, "ClientCoreService.startMsgService->");
        Intent intent = new Intent();
        ComponentName cn = new ComponentName(ctx, "jd.cdyjy.inquire.core.MessageReceiverService");
        intent.setComponent(cn);
        ctx.startService(intent);
    }

    public static void stopMsgService(Context ctx) {
        LogUtils.i(TAG, "ClientCoreService.stopMsgService->");
        Intent intent = new Intent();
        ComponentName cn = new ComponentName(ctx, "jd.cdyjy.inquire.core.MessageReceiverService");
        intent.setComponent(cn);
        ctx.stopService(intent);
    }

    public MessageReceiverService() {
        super();
        LogUtils.i(TAG, "ClientCoreService.constructor->thread id->" + Thread.currentThread().getId());
    }

    @Override
    public void onCreate() {
        LogUtils.i(TAG, "ClientCoreService.onCreate->thread id->" + Thread.currentThread().getId());
        // Binding starts here. onCoreConnected arrives later on the main thread, after onCreate
        // has returned and the receivers below are registered.
        mClientProxy = new BinderProxyClient(this);
        mConnectivityReceiver = new ConnectivityReceiver();
        mSingleThreadExecutor = Executors.newSingleThreadExecutor();
        NetworkConstantEvn.adjustNetworkEvnParameter(MessageReceiverService.this);
        registServiceNotifyBroadcast();
        registerConnectivityReceiver();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is null when the system recreates the sticky service, so it is checked before
        // its extras are read. A missing key yields -1 and is ignored.
        if (intent != null) {
            LogUtils.i(TAG, "ClientCoreService.onStartCommand->");
            int command = intent.getIntExtra("command.key", -1);
            if (command > -1) {
                performCommand(intent, command);
            }
        }
        // START_STICKY asks the system to recreate the service after its process is killed.
        return Service.START_STICKY;
    }

    private void performCommand(final Intent intent, final int command) {
        // Queued on the single worker thread through executeServiceTasker.
        executeServiceTasker(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onDestroy() {
        LogUtils.i(TAG, "ClientCoreService.onDestroy->");
        // Receivers are removed first, then the core binding and its start receiver, and the
        // executor last. Its shutdown lets queued tasks finish but refuses new ones.
        unregistServiceNotifyBroadcast();
        unregisterConnectivityReceiver();
        mClientProxy.destroy();
        mSingleThreadExecutor.shutdown();
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.i(TAG, "ClientCoreService.onBind->thread id->" + Thread.currentThread().getId());
        return mDummyStub;
    }

    @Override
    public void onRebind(Intent intent) {
        LogUtils.i(TAG, "ClientCoreService.onRebind->");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils.i(TAG, "ClientCoreService.onUnbind->");
        // Returning true makes Android call onRebind when clients bind again.
        return true;
    }

    /**
     * Called when the connection to the core service is lost.
     */
    @Override
    public void onCoreDisconnected() {
        BCLocaLightweight.notifyDisconnectCoreService(this);
    }

    /**
     * Called when the core service is bound; syncs state from it.
     */
    @Override
    public void onCoreConnected() {
        // User info is reloaded before the proxies run, because the session key and type sent to
        // openSessionDlg are read from MyInfo. The local connected broadcast goes out last, after
        // the state is synced.
        MyInfo.loadMyInfo();
        BinderProxyClient.proxyUpdateTimeDiff();
        BinderProxyClient.proxyUpdateCert();
        BinderProxyClient.proxyUpdateCoreState();
        BinderProxyClient.proxyShowMainUI(MyInfo.mMainUiShowing);
        BinderProxyClient
                .proxyOpenSessionDlg(MyInfo.getChattingSessionKey(),
                        MyInfo.getChattingSessionType());
        BCLocaLightweight.notifyConnectedCoreService(this);
    }

    @Override
    public void onCoreStarted() {
        // bindCoreServer() returns at once if a connection is already live.
        mClientProxy.bindCoreServer();
    }

    @Override
    public void onCoreStopSelf() {
    }

    @Override
    public Context context() {
        return this;
    }

    //======================================================================
    //==               Service broadcast
    //======================================================================
    private class BCServiceNotify extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if (action.equals(TcpConstant.BROADCAST_PACKET_RECEIVED)) {
                    BaseMessage packet = (BaseMessage) intent.getSerializableExtra("obj1");
                } else if (action.equals(TcpConstant.BROADCAST_PACKET_SEND)) {
                    BaseMessage packet = (BaseMessage) intent.getSerializableExtra("obj1");
                } else if (action.equals(TcpConstant.BROADCAST_SERVICE_COMMAND)) {
                    int what = intent.getIntExtra("what", -1);
                    // Command 1024 repeats the state pull of onCoreConnected without pushing the
                    // UI or session state back.
                    if (1024 == what) {
                        MyInfo.loadMyInfo();
                        BinderProxyClient.proxyUpdateTimeDiff();
                        BinderProxyClient.proxyUpdateCert();
                        BinderProxyClient.proxyUpdateCoreState();
                    }
                }
            }
        }
    }

    public void registServiceNotifyBroadcast() {
        // Unregistering first makes repeated calls replace the receiver rather than stack
        // registrations; a failure is logged and leaves the receiver unregistered.
        unregistServiceNotifyBroadcast();
        try {
            if (mServiceNotifyBroadcast == null) {
                mServiceNotifyBroadcast = new BCServiceNotify();
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction(TcpConstant.BROADCAST_SERVICE_COMMAND);
            filter.addAction(TcpConstant.BROADCAST_PACKET_RECEIVED);
            filter.addAction(TcpConstant.BROADCAST_PACKET_SEND);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(mServiceNotifyBroadcast, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(mServiceNotifyBroadcast, filter);
            }
        } catch (Exception e) {
            LogUtils.d(TAG, "registerServiceNotifyBroadcast:Exception:=" + e.toString());
        }
    }

    public void unregistServiceNotifyBroadcast() {
        try {
            if (mServiceNotifyBroadcast != null) {
                unregisterReceiver(mServiceNotifyBroadcast);
                mServiceNotifyBroadcast = null;
            }
        } catch (Exception e) {
            LogUtils.d(TAG, "unregistServiceNotifyBroadcast:Exception:=" + e.toString());
        }
    }

    //======================================================================
    //==               Tasks
    //======================================================================
    private void executeServiceTasker(Runnable command) {
        // A null task is dropped, and so is any task once the executor is shut down. If execute
        // still rejects the task, it runs on a new thread instead.
        if (mSingleThreadExecutor.isShutdown() || command == null) {
            return;
        }
        try {
            mSingleThreadExecutor.execute(command);
        } catch (RejectedExecutionException e) {
            new Thread(command).start();
        }
    }

    //======================================================================
    //==               Broadcast SENDER
    //======================================================================
    private void sendExBroadcastCommand(int what, Object obj1, Object obj2) {
        // The extras must be Serializable; any other object fails the cast with a
        // ClassCastException.
        Intent intent = new Intent(TcpConstant.BROADCAST_SERVICE_COMMAND);
        intent.putExtra("what", what);
        if (obj1 != null) {
            intent.putExtra("obj1", (Serializable) obj1);
        }
        if (obj2 != null) {
            intent.putExtra("obj2", (Serializable) obj2);
        }
        AppConfig.getInst().sendExBroadcast(intent);
    }

    // ======================================================
    // For network change
    // ======================================================
    private void registerConnectivityReceiver() {
        // The filter field marks registration, so only the first call registers;
        // unregisterConnectivityReceiver clears it so a later call can register again.
        if (mConnectivityReceiverFilter == null) {
            mConnectivityReceiverFilter = new IntentFilter();
            mConnectivityReceiverFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(mConnectivityReceiver, mConnectivityReceiverFilter);
        }
    }

    private void unregisterConnectivityReceiver() {
        try {
            mConnectivityReceiverFilter = null;
            unregisterReceiver(mConnectivityReceiver);
        } catch (Exception e) {
            //DO nothing
        }
    }

    IntentFilter mConnectivityReceiverFilter;

    public class ConnectivityReceiver extends BroadcastReceiver {

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Recomputes the same network parameters that onCreate set, once for each connectivity
            // change.
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                NetworkConstantEvn
                        .adjustNetworkEvnParameter(MessageReceiverService.this);
            }
        }
    }

}
