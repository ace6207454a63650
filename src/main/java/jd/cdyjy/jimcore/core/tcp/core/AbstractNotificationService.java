/*
 * Runs a long-lived Android service that drives a persistent connection. Intents carrying an
 * integer under "command.key" become commands run on one serial executor, and connection results
 * come back as Handler messages whose codes are routed to the schedule methods. A login can pass
 * through a tracker request and then a login-token request, each reporting by message, before
 * startLoginWithUserInfo connects and then authenticates. mPendingUser ties these steps together:
 * it is set when a login begins and cleared by stop() and by a successful login, and a step that
 * finds it null or holding another pin drops the flow. Failures call stop() and, when an account
 * is stored, schedule a delayed retry whose wait grows with the error count. Subclasses supply the
 * core model and hooks run before start, after auth, on error, on forced logout and on logout.
 */
package jd.cdyjy.jimcore.core.tcp.core;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import jd.cdyjy.jimcore.App;
import jd.cdyjy.jimcore.core.ipc_global.CoreState;
import jd.cdyjy.jimcore.core.ipc_global.MyInfo;
import jd.cdyjy.jimcore.core.push.IBinderServiceEvent;
import jd.cdyjy.jimcore.core.tcp.MyAccountInfo;
import jd.cdyjy.jimcore.core.tcp.TcpConstant;
import jd.cdyjy.jimcore.core.tcp.UserInfo;
import jd.cdyjy.jimcore.core.tracker.HostTracePools;
import jd.cdyjy.inquire.util.JsonUtils;
import jd.cdyjy.jimcore.core.utils.LogUtils;
import jd.cdyjy.jimcore.core.utils.NetworkConstantEvn;
import jd.cdyjy.jimcore.core.utils.NetworkUtils;
import jd.cdyjy.jimcore.core.utils.TelephoneUtils;
import jd.cdyjy.jimcore.tcp.NotificationService;
import jd.cdyjy.jimcore.tcp.ServiceManager;
import jd.cdyjy.jimcore.tools.BinderProxyService;
import jd.cdyjy.jimcore.tools.CorePrefUtils;
import jd.cdyjy.jimcore.tools.GlobalUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * <b>功能描述</b> 长连接的服务，长连接流程应该由此服务驱动 <br>
 */
abstract public class AbstractNotificationService extends Service
        implements ICoreContext, IBinderServiceEvent {
    public final static String TAG = AbstractNotificationService.class.getSimpleName();
    /**
     * 完成初始化标记
     */
    protected boolean mInitialized = false;
    /**
     * 持久连接管理器
     */
    protected NetCoreManager mNetCoreMgr;

    /**
     * 标记是否已经完成初始化
     *
     * @return true##false
     */
    protected boolean isInitialized() {
        return mInitialized;
    }

    /**
     * 系统时间修改
     */
    public void onBroadcastTimeChanged() {
        // Resyncs only when authenticated. mNetCoreMgr is assigned in onCreate, so this must not
        // be called before the service is created.
        if (mNetCoreMgr.isAuth()) {
            //同步服务器时间
            ServiceManager.getInstance().sendServerSystemTimeGet();
        }
    }

    /**
     * <b>功能描述</b> 注册接受者 <br>
     */
    private void registerConnectivityReceiver() {
        // The filter doubles as a "receiver registered" flag, so broadcasts are registered once
        // per register/unregister pair, while the phone-state listener is attached on every call.
        // Any exception is only logged, which can leave the receiver or listener unattached
        // without the caller knowing.
        try {
            if (mConnectivityReceiverFilter == null) {
                mConnectivityReceiverFilter = new IntentFilter();

                //网络连接状态改变
                mConnectivityReceiverFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                //wifi信号强度改变
                mConnectivityReceiverFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
                //wifi状态改变
                mConnectivityReceiverFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                //时区改变
                mConnectivityReceiverFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
                //日期改变
                mConnectivityReceiverFilter.addAction(Intent.ACTION_DATE_CHANGED);
                //时间改变
                mConnectivityReceiverFilter.addAction(Intent.ACTION_TIME_CHANGED);
                //息屏广播
                mConnectivityReceiverFilter.addAction(Intent.ACTION_SCREEN_OFF);
                //亮屏广播
                mConnectivityReceiverFilter.addAction(Intent.ACTION_SCREEN_ON);

                //注册接受者
                registerReceiver(mConnectivityReceiver, mConnectivityReceiverFilter);
            }

            //注册数据连接状态监听器
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);

        } catch (Exception e) {
            LogUtils.e(TAG, "registerConnectivityReceiver.exception=" + e.toString());
        }
    }

    /**
     * <b>功能描述</b> 反注册接受者 <br>
     */
    private void unregisterConnectivityReceiver() {
        // The filter is cleared before unregisterReceiver, so if that call throws, the next
        // registerConnectivityReceiver still registers again instead of assuming a registration
        // exists.
        try {
            if (mConnectivityReceiverFilter != null) {
                mConnectivityReceiverFilter = null;
                //反注册接受者
                unregisterReceiver(mConnectivityReceiver);
            }
            //反注册电话状态监听
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        } catch (Exception e) {
            LogUtils.e(TAG, "unregisterConnectivityReceiver.exception=" + e.toString());
        }
    }


    /**
     * <b>注册接受者</b>
     */
    private void startWork() {
        //注册接受者
        registerConnectivityReceiver();
    }

    /**
     * <b>反注册接受者</b>
     */
    private void stopWork() {
        //反注册接受者
        unregisterConnectivityReceiver();
    }

    /**
     * <b>功能描述:</b> 开始登陆<br>
     */
    protected void startLoginWithUserInfo(UserInfo userInfo) {
        //如果null == mPendingUser说明已经被其他操作置空
        if (null == mPendingUser) {
            // Login continues only when the caller's user matches the pending login by pin. A null
            // mPendingUser means stop(), a successful login or another flow already cleared it, so
            // a late tracker or token result arriving here is dropped.
            LogUtils.i(TAG, "NotificationService->startLoginWithUserInfo().mPendingUser is null");
        } else if (!mPendingUser.pin.equals(userInfo.pin)) {
            // Pins are compared with equals on the pending user's pin. For example, pending pin
            // "a" with a callback for pin "b" is logged and ignored, so only the latest login
            // request can proceed.
            LogUtils.i(TAG, "NotificationService->startLoginWithUserInfo().mPendingUser=" + mPendingUser.toString() + " and userInfo not equals.userInfo=" + userInfo.toString());
        } else {//开始长连接的建立和验证
            // start() calls stop(), which clears mPendingUser, and then sets it back to this user
            // before connecting.
            start(userInfo);
        }
    }

    /**
     * <b>功能描述:</b> 开始请求连接和验证<br>
     */
    protected void start(UserInfo userInfo) {
        // The order matters: the subclass hook runs first, then stop() tears down any earlier
        // connection and cancels tracker and token work, and only then is the user recorded and
        // the connection started. The wake lock taken here is released by scheduleLoginSuccess or
        // scheduleErrorState.
        LogUtils.d(TAG, "NotificationService->start()");
        //子类在开始之前的处理
        onStartBefore(userInfo);
        stop();
        // Must come after stop(), because stop() nulls mPendingUser. Swapping them would leave no
        // user for scheduleConnectSuccess to authenticate, and that method would disconnect
        // instead.
        mPendingUser = userInfo;
        //开启持久连接的建立和验证
        mNetCoreMgr.startConnect();
        //获取WakeLook
        TelephoneUtils.acquireWakeLock(this);
    }

    /**
     * <b>功能描述:</b> 断开持久连接，运行在连接服务线程<br>
     */
    protected void stop() {
        // Pending tracker and token requests are cancelled and the pending user is cleared. A
        // result that still arrives later therefore reaches startLoginWithUserInfo with no
        // matching pending user and is dropped, unless a new login for the same pin has started
        // since.
        LogUtils.d(TAG, "NotificationService->stop()");
        //重新连接的时候必须取消位置定位操作
        cancelTaskForTrackerHost();
        //重新连接的时候必须取消获取会话Token的操作
        cancelTaskForGetToken();
        mPendingUser = null;
        //断开持久连接，运行在连接服务线程
        mNetCoreMgr.disconnectRunOnExecutorService();
    }

    /**
     * <b>功能描述:</b> 停止服务并{@method destroy}执行此次任务的终结
     */
    protected void stopAndQuitSelf() {
        // stopSelf makes the system call onDestroy, which runs destroy() to release receivers, the
        // executor and handler messages.
        LogUtils.d(TAG, "NotificationService->stopAndQuit()");
        stopSelf();
    }

    /**
     * <b>功能描述:</b> 执行任务<br>
     */
    @Override
    public void executeTask(Runnable task) {
        // Tasks run one at a time in submission order on the single-thread executor. After
        // destroy() shuts it down, tasks are silently dropped, and null tasks are ignored. If
        // execution is rejected, for example because shutdown happened between the check and
        // execute, the task runs on a new thread and loses that ordering.
        if (!mSingleThreadExecutor.isShutdown() && null != task) {
            try {
                mSingleThreadExecutor.execute(task);
            } catch (RejectedExecutionException ex) {
                new Thread(task).start();
            }
        }
    }

    /**
     * 提交一次定位请求，30分钟运行一次
     */
    protected void submitTracerRun() {
        // 1800000 ms is 30 minutes. mTrackerRunnable calls this again at the end of each run, so
        // one call starts a repeating cycle until its callbacks are removed, for example by
        // removeCallbacksAndMessages in destroy().
        mHandler.postDelayed(mTrackerRunnable, 1800000L);
    }

    /**
     * <b>功能描述:</b> 发送数据包<br>
     */
    private void doCmdSendPacket(Intent intent) {
        // The "command.param" extra must be a Packet; any other Serializable throws
        // ClassCastException on this executor thread.
        Packet packet = (Packet) intent
                .getSerializableExtra("command.param");
        sendPacket(packet);
    }

    /**
     * <b>功能描述</b> 自动登录 <br>
     */
    protected void autoLogin() {
        // On Android M and above, the READ_PHONE_STATE runtime permission is required. Without it,
        // code 1202 is broadcast instead of attempting a login; below M the permission is granted
        // at install and login proceeds directly.
        LogUtils.i(TAG,
                "NotificationService->autoLogin()-UserInfo=" + MyAccountInfo.get());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                realAutoLogin();
            } else {
                ExBroadcast.notifyBROADCAST_SERVICE_COMMAND(1202, null, null);
            }
        } else {
            realAutoLogin();
        }
    }

    private void realAutoLogin() {
        // Does nothing without a network, and no retry is scheduled from here. A stored account
        // counts as usable when either aid or pwd is non-empty; for example, aid "" with pwd "x"
        // is valid, while both empty is not.
        if (NetworkUtils.isNetworkAvailable(App.getAppContext())) {
            UserInfo autoUserInfo = MyAccountInfo.get();
            boolean isValid = (null != autoUserInfo && (!TextUtils.isEmpty(autoUserInfo.aid) || !TextUtils.isEmpty(autoUserInfo.pwd)));
            if (isValid) {
                LogUtils.i(TAG, "NotificationService->autoLogin()-UserInfo is valid");
                //重置当前用户状态
                if (resetCurrentLoginUserState(autoUserInfo)) {
                    // The pending user is set before startLoginWithUserInfo, whose pin check would
                    // otherwise drop the request. Unlike doCmdLogin, this path skips the tracker
                    // and token steps and connects directly.
                    mPendingUser = autoUserInfo;
                    // 开始登录操作
                    startLoginWithUserInfo(autoUserInfo);
                }
            } else {
                LogUtils.i(TAG, "NotificationService->autoLogin()-UserInfo is invalid");
            }
        }
    }

    /**
     * <b>功能描述:</b> 登陆命令操作<br>
     */
    private void doCmdLogin(Intent intent) {
        LogUtils.d(TAG, "performCommand() perform the command SERVICE_COMMAND_LOGIN->");
        // The user arrives in the "command.param" extra and must be a UserInfo. It needs a
        // non-null pin, because resetCurrentLoginUserState calls equals on it.
        final UserInfo user = (UserInfo) intent
                .getSerializableExtra("command.param");
        boolean isValid = (null != user && (!TextUtils.isEmpty(user.aid) || !TextUtils.isEmpty(user.pwd)));
        if (isValid) {
            // A false result means the same pin is already pending or authenticated, and the
            // method has already posted 1123 or 1124 itself. Otherwise exactly one path starts: a
            // tracker request that continues through 1150 or 1151, a token request that continues
            // through 1147, or a direct login.
            if (resetCurrentLoginUserState(user)) {
                //用于记录登录请求
                mPendingUser = user;
                //发起定位请求
                if (!doActionRequestTracker(user)) {
                    //这里判断是否需要直接获取LoginToken，拿到返回后再进行用户的登录操作
                    if (!doActionRequestLoginToken(user)) {
                        // 开始登录操作
                        startLoginWithUserInfo(user);
                    }
                }
            }
        } else {
            LogUtils.d(TAG, "登录用户信息无效");
            // 1125 is routed to scheduleUserInfoInvalid, which broadcasts the code and then stops
            // the whole service.
            mHandler.sendEmptyMessage(1125);
        }
    }

    /**
     * <b>功能描述:</b> 取消登陆命令操作<br>
     */
    private void doCmdCancelLogin(Intent intent) {
        // Only the connection work is stopped. Unlike logout, the stored account and mInitialized
        // are left as they are, so a later relogin or auto login can still use them.
        LogUtils.d(TAG, "performCommand() perform the command SERVICE_COMMAND_CANCEL_LOGIN->");
        //停止连接动作
        stop();
    }

    /**
     * <b>功能描述:</b> 登出命令操作<br>
     */
    private void doCmdLogout(Intent intent) {
        // logout runs before the subclass hook, so by the time doActionLogout runs, mInitialized
        // is false, the stored account is cleared and a disconnect is queued.
        LogUtils.d(TAG, "performCommand() perform the command SERVICE_COMMAND_LOGOUT->");
        //执行注销<br>
        logout();
        //子类需要实现其他独自扩展的特别处理
        doActionLogout();
    }

    /**
     * <b>功能描述:</b> 关闭当前服务行为处理<br>
     */
    private void doCmdStopSelf(Intent intent) {
        LogUtils.d(TAG, "performCommand() perform the command SERVICE_COMMAND_STOPSELF");
        stopAndQuitSelf();
    }

    /**
     * <b>功能描述:</b> 重新登录命令操作<br>
     */
    private void doCmdRelogin(Intent intent) {
        LogUtils.d(TAG, "performCommand() perform the command SERVICE_COMMAND_RELOGIN");
        autoLogin();
    }

    /**
     * <b>功能描述:</b> 用户解锁命令操作<br>
     */
    private void doCmdUserPresent(Intent intent) {
        LogUtils.d(TAG, "performCommand() perform the command SERVICE_COMMAND_SYS_ACTION_USER_PRESENT->");
        // The connectivity check runs before autoLogin, which may then reconnect if a usable
        // stored account exists and no login for that pin is in progress.
        GlobalUtils.checkBreakTheConnectivity("ACTION_USER_PRESENT");
        autoLogin();
    }

    /***************** 各种事件处理[schedule] Start ********************/
    /**
     * <b>功能描述:</b> 被服务器强制退出了 <br>
     */
    private void scheduleFailure88(Message msg) {
        // Unlike every other code, 1040 reaches this method directly on the handler's thread
        // rather than through the executor, so forceLogout runs there and is not ordered behind
        // queued executor tasks.
        LogUtils.i(TAG, "NotificationService->NOTIFY_FAILURE_88");
        forceLogout(msg.obj);
    }

    /**
     * <b>功能描述:</b> 获取登录Token完成
     */
    private void scheduleLoginTokenFinish(Message msg) {
        // The token callbacks post 1147 with the same user on both success and failure. The token
        // fields on the user are filled only when a response was parsed, so login continues with
        // or without a token.
        UserInfo userToken = (UserInfo) msg.obj;
        startLoginWithUserInfo(userToken);
    }

    /**
     * <b>功能描述:</b> 连接服务器成功 <br>
     */
    private void scheduleConnectSuccess(Message msg) {
        //连接事件
        if (mNetCoreMgr.isConnected()) {
            // Connectivity is checked again because the connection may have dropped between
            // posting the message and this task running on the executor.
            LogUtils.i(TAG, "NotificationService->NOTIFY_STATUS_CONNECTED_SUCCESSFUL");
            // Copies the volatile field once, so the null check and startAuth see the same user
            // even if another thread clears it in between.
            UserInfo userInfo = mPendingUser;
            if (null != userInfo) {
                mNetCoreMgr.startAuth(userInfo);
            } else {
                LogUtils.i(TAG,
                        "NotificationService->scheduleConnectSuccess  but mPendingUser is null,stop the flow");
                if (mNetCoreMgr.isConnected()) {// 断开链接
                    mNetCoreMgr.disconnectRunOnExecutorService();
                }
            }

        } else {
            // 1028 is handled by scheduleErrorState, so a connection lost before authentication
            // goes through the same stop-and-retry path as other connection failures.
            LogUtils.i(TAG,
                    "NotificationService->NOTIFY_STATUS_CONNECTED_SUCCESSFUL.but the connect break by user or network was break");
            //通知下，网络断开了
            mHandler.sendEmptyMessage(1028);
        }
    }

    /**
     * <b>功能描述:</b> 登录服务器成功 <br>
     */
    private void scheduleLoginSuccess(Message msg) {
        // Runs on the executor after onLoginSucceedListener posts 1024. If the pending user was
        // cleared meanwhile, for example by a cancel, the post-login setup is skipped entirely and
        // the wake lock is not released here.
        LogUtils.i(TAG, "NotificationService->NOTIFY_STATUS_LOGIN_SUCCESS");
        if (null == mPendingUser) {
            LogUtils.d(TAG, "NOTIFY_STATUS_LOGIN_SUCCESS # null == mPendingUser return the op");
        } else {
            //重发消息
            mNetCoreMgr.getCoreModel().sendResendPackets();
            //-- 子类需要实现其他独自登录之后的事件-如cookie获取等...
            doActionAuthenticatedInitialize(msg.obj);
            // 预处理完成，开始业务
            mInitialized = true;
            // 清空临时登录人信息
            mPendingUser = null;
            //设置核心状态
            BinderProxyService.proxySetCoreState();
            //实时时间同步[异步调用]
            BinderProxyService.proxySyncServerTime();
            // proxy setcert
            BinderProxyService.proxySetCert();
            //开启心跳保活
            NetCoreConnection attachedConn = mNetCoreMgr.getConnection();
            // Keepalive starts only when a connection object is attached; otherwise the login is
            // still marked initialized but no heartbeat runs.
            if (null != attachedConn) {
                attachedConn.startKeepAlive();
            } else {
                LogUtils.d(TAG, "attachedConn is null by scheduleLoginSuccess method");
            }
            //通知其他界面使用
            ExBroadcast.notifyBROADCAST_SERVICE_COMMAND(1092, null, null);
            //记录登录时间
            GlobalUtils.getPref().put("last.login.time", System.currentTimeMillis());
            //-- 释放休眠锁
            TelephoneUtils.releaseWakeLock();
        }
    }

    /**
     * <b>功能描述:</b> 登录服务器失败/连接失败 <br>
     */
    private void scheduleErrorState(Message msg) {
        try {
            // 1025 (posted by onLoginFailedListener) and 1056 count as authentication failures.
            // The other routed codes (1028, 1032, 1149) count as connection failures and increment
            // mConnectErrorTime, which relogin uses to pick the retry delay.
            LogUtils.i(TAG, "NotificationService->NOTIFY_STATUS_NETWORK_" + msg.what);
            if (1025 != msg.what && 1056 != msg.what) {
                CoreState.ConnectFailed();
                //connect error
                ++CoreState.mConnectErrorTime;
                LogUtils.d(TAG, "NOTIFY_STATUS_CONNECTED_FAILED.mConnectErrorTime=" + CoreState.mConnectErrorTime);
            } else {
                CoreState.AuthenticatedFailed();
            }
            //断开连接，仅仅清除连接相关资源，客户端状态通过最外部关闭请求【CancelLogin】或者完全注销【logout】来决定
            UserInfo pendingUser = mPendingUser;
            // The pending user was captured above because stop() nulls the field, and it is still
            // needed for the check and the broadcast below. The finally block always releases the
            // wake lock taken in start(), even if a hook throws.
            stop();
            //尝试重新连接，可能是认证失败，这个时候是有对应的用户信息，或者网络不可用，此时登录用户信息为空，需要处理
            boolean hasMyInfo = MyAccountInfo.hasMyInfo();
            // With neither a stored account nor a pending login there is nobody to report or retry
            // for, so the error is only logged.
            if (!hasMyInfo && null == pendingUser) {
                LogUtils.d(TAG, "NOTIFY_STATUS_LOGIN_FAILED # null == mPendingUser return the op # what is=" + msg.what);
            } else {
                //-- 子类需要实现连接或认证失败之后的处理
                doActionConnectOrAuthError(msg.what, msg.obj);
                //通知其他界面使用
                ExBroadcast.notifyBROADCAST_SERVICE_COMMAND(msg.what, (Serializable) msg.obj, pendingUser);
                // A retry is scheduled only for a stored account. A failed first login with only a
                // pending user is broadcast, but nothing reconnects on its own.
                if (hasMyInfo) {
                    //重新登录，短暂登录
                    relogin();
                }

                // Network availability is only logged here and does not change the retry decision.
                if (NetworkUtils.isNetworkAvailable(App.getAppContext())) {
                    LogUtils.i(TAG, "NotificationService->网络连接可用");
                } else {
                    LogUtils.i(TAG, "NotificationService->网络连接不可用");
                }
            }
        } finally {
            //-- 释放休眠锁
            TelephoneUtils.releaseWakeLock();
        }
    }

    /**
     * <b>功能描述:</b> 网络信息发生改变 <br>
     */
    private void scheduleNetChanged(Message msg) {
        // Reached through 1091, which scheduleNetworkChangeCollector delays by 3 seconds. Network
        // parameters are refreshed before relogin schedules the reconnect.
        NetworkConstantEvn.adjustNetworkEvnParameter(this);
        relogin();
    }

    /**
     * <b>功能描述:</b> 自动重连 <br>
     */
    private void scheduleAutoLogin(Message msg) {
        LogUtils.i(TAG, "NotificationService->NOTIFY_AUTO_RELOGIN");
        autoLogin();
    }

    /**
     * <b>功能描述:</b> 延迟5S操作 <br>
     */
    private void scheduleCome5sOnce(Message msg) {
        // The subclass hook runs before the broadcast, so listeners are told only after that work
        // is done.
        LogUtils.i(TAG, "NotificationService->NOTIFY_MSG_5S_INFORM_ONCE");
        //第一次登陆后5秒操作，便于集成其他组件或者特殊需要
        doActionAfter5SecondFirstLogin();
        ExBroadcast.notifyBROADCAST_SERVICE_COMMAND(msg.what, null, null);
    }

    /**
     * <b>功能描述:</b> 正在进行登录 <br>
     */
    private void scheduleUserInTheLogin(Message msg) {
        LogUtils.i(TAG, "NotificationService->NOTIFY_STATUS_USER_IN_THE_LOGIN");
    }

    /**
     * <b>功能描述:</b> 用户已经认证确认 <br>
     */
    private void scheduleUserIsAuthenticated(Message msg) {
        //用户已经登录
        LogUtils.i(TAG, "NotificationService->NOTIFY_STATUS_USER_IS_AUTHENTICATED");
        ExBroadcast.notifyBROADCAST_SERVICE_COMMAND(msg.what, null, null);
    }

    /**
     * <b>功能描述:</b> 用户信息无效 <br>
     */
    private void scheduleUserInfoInvalid(Message msg) {
        //用户信息无效
        LogUtils.i(TAG, "NotificationService->NOTIFY_STATUS_USER_INFO_INVALID");
        ExBroadcast.notifyBROADCAST_SERVICE_COMMAND(msg.what, null, null);
        // After broadcasting, the service stops itself, which ends all connection work through
        // destroy().
        stopAndQuitSelf();
    }

    /**
     * <b>功能描述:</b> 定位失败
     */
    private void scheduleTrackerError(Message msg) {
        LogUtils.i(TAG, "NotificationService->NOTIFY_LOCATION_TRACKER_ERROR");
        // A failed tracker request still continues the login chain: the token step if enabled,
        // otherwise the login directly. The only difference from success is that no tracker info
        // was saved.
        if (!doActionRequestLoginToken((UserInfo) msg.obj)) {
            // 开始登录操作
            startLoginWithUserInfo((UserInfo) msg.obj);
        }
    }

    /**
     * <b>功能描述:</b> 定位成功
     */
    private void scheduleTrackerFinished(Message msg) {
        // msg.obj is the user captured by doActionRequestTracker, and it must be a UserInfo.
        LogUtils.i(TAG, "NotificationService->NOTIFY_LOCATION_TRACKER_FINISHED # user->" + ((UserInfo) msg.obj).toString());
        if (!doActionRequestLoginToken((UserInfo) msg.obj)) {
            // 开始登录操作
            startLoginWithUserInfo((UserInfo) msg.obj);
        }
    }

    /**
     * 网络收集
     */
    private void scheduleNetworkChangeCollector() {
        LogUtils.d(TAG, "NotificationService->scheduleNetworkChangeCollector");
        // Debounces bursts of network events. For example, 1176 at 0 s, 1 s and 2 s removes each
        // pending 1091 and leaves a single 1091 at 5 s.
        mHandler.removeMessages(1091);
        mHandler.sendEmptyMessageDelayed(1091, 3000L);
    }
    /***************** 各种事件处理[schedule] End ********************/

    /************** Core Interface - Start *****************/

    @Override
    public void restart() {
        // Disconnects, tells listeners through 1092, and then attempts an auto login with the
        // stored account.
        LogUtils.d(TAG, "restart");
        stop();
        ExBroadcast.notifyBROADCAST_SERVICE_COMMAND(1092, null, null);
        autoLogin();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void sendHandlerMessage(Message msg) {
        // Every sendHandlerMessage variant posts to InnerHandler, so callbacks from network
        // threads are funneled back through the handler and then the serial executor.
        mHandler.sendMessage(msg);
    }

    @Override
    public void sendHandlerMessage(int what) {
        mHandler.sendEmptyMessage(what);
    }

    @Override
    public void sendHandlerMessageDelayed(Message msg, long delayMillis) {
        mHandler.sendMessageDelayed(msg, delayMillis);
    }

    @Override
    public AbstractCoreModel getCoreMode() {
        return mCoreMode;
    }

    /**
     * <b>功能描述:登录成功时回调</b> <br>
     */
    @Override
    public void onLoginSucceedListener(UserInfo user, Object object) {
        // Auth state, MyInfo.mMy and the stored account are updated immediately on the calling
        // thread. Resetting the error count makes the next relogin start at the shortest delay.
        // The 1024 broadcast goes out first; the posted 1024 message then triggers
        // scheduleLoginSuccess on the executor.
        mNetCoreMgr.setAuth(true);
        mNetCoreMgr.setMyInfo(user);
        //设置当前处于长连接进程中的用户信息
        MyInfo.mMy = user;
        MyAccountInfo.put(user);
        //重置连接异常次数
        CoreState.mConnectErrorTime = 0;
        LogUtils.d(TAG, "onLoginSucceedListener.mConnectErrorTime=" + CoreState.mConnectErrorTime);
        //通知其他界面使用
        ExBroadcast.notifyBROADCAST_SERVICE_COMMAND(1024, (Serializable) object, null);
        Message msgLogSuccess = new Message();
        msgLogSuccess.what = 1024;
        msgLogSuccess.obj = object;
        sendHandlerMessage(msgLogSuccess);
    }

    /**
     * <b>功能描述:登录失败时回调</b> <br>
     */
    @Override
    public void onLoginFailedListener(Object object) {
        // Clears the auth state at once. The posted 1025 is then handled by scheduleErrorState as
        // an authentication failure.
        mNetCoreMgr.setAuth(false);
        mNetCoreMgr.setMyInfo(null);
        Message msgLogFailed = new Message();
        msgLogFailed.what = 1025;
        msgLogFailed.obj = object;
        sendHandlerMessage(msgLogFailed);
    }

    /**
     * @param packetFilter 包过滤器
     * @return PacketCollector  Packet收集处理类，连接不存在时返回null
     * <p/>
     * <b>功能描述:通过当前连接创建一个指定过滤器的包收集器</b>
     */
    @Override
    public PacketCollector createPacketCollector(IPacketFilter packetFilter) {
        // Returns null when no connection is attached, so callers must check the result before
        // using it.
        PacketCollector packetCollector = null;
        NetCoreConnection attachedConn = mNetCoreMgr.getConnection();
        if (null != attachedConn) {
            packetCollector = attachedConn.createPacketCollector(packetFilter);
        } else {
            LogUtils.d(TAG, "attachedConn is null by createPacketCollector method");
        }
        return packetCollector;
    }

    /**
     * @param packet 需要发送的数据包
     * @return boolean
     * <p/>
     * <b>功能描述:通过持久连接接口，将一个Package发送到服务器</br>
     * </p>
     */
    @Override
    public boolean sendPacket(Object packet) {
        // The argument must be a Packet; anything else throws ClassCastException.
        return mNetCoreMgr.sendMessage((Packet) packet);
    }

    /**
     * 是否已经完成认证
     *
     * @return true/false
     */
    @Override
    public boolean isAuth() {
        return mNetCoreMgr.isAuth();
    }

    /**
     * 是否已连接
     *
     * @return true/false
     */
    @Override
    public boolean isConnected() {
        return mNetCoreMgr.isConnected();
    }

    /************ Core Interface - End *****************/

    /************ Class attribute Start ****************************************************/
    /**
     * 串行线程池用于处理客户端所有请求
     */
    private ExecutorService mSingleThreadExecutor;
    /**
     * 等待的一个登录请求
     */
    protected volatile UserInfo mPendingUser;
    /**
     * 连接状态接受者中心
     */
    private BroadcastReceiver mConnectivityReceiver;
    /**
     * 当前包含需要接受的广播列表
     */
    IntentFilter mConnectivityReceiverFilter;
    /**
     * job
     */
    JobScheduler mJobScheduler;
    /**
     * AbstractManager,负责所有业务模块的分发
     */
    protected AbstractCoreModel mCoreMode;
    /**
     * 对外提供任务的回调
     */
    private Handler mHandler;

    /**
     * Obtained in onCreate; the data-connection listener is attached in
     * registerConnectivityReceiver and detached in unregisterConnectivityReceiver.
     */
    private TelephonyManager mTelephonyManager;
    private PhoneStateListener mPhoneStateListener;
    /**
     * Created lazily by mTrackerRunnable and reused on every periodic run. It is separate from
     * mLocationTracker, which only serves the login flow.
     */
    TTrackerGet mTTrackerGet;

    /**
     * <b>功能描述:</b> 处理当前实例的消息,可能是异步的 <br>
     */
    private static class InnerHandler extends Handler {
        /**
         * A weak reference keeps delayed messages from holding a destroyed service. Once the
         * service is collected, incoming messages are ignored.
         */
        private WeakReference<AbstractNotificationService> ref;

        public InnerHandler(AbstractNotificationService service) {
            //当前handler引用Service的弱引用
            ref = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(final Message orgMsg) {
            super.handleMessage(orgMsg);
            final AbstractNotificationService service = ref.get();
            if (null != service) {
                LogUtils.e("TTT", "notification handler what = " + orgMsg.what);
                // 1040 is handled synchronously on this thread; every other code goes to the
                // executor.
                if (1040 == orgMsg.what) {
                    service.scheduleFailure88(orgMsg);
                } else {
                    // The message is copied because the Looper recycles the original once
                    // handleMessage returns, while the Runnable reads it later on the executor
                    // thread.
                    final Message msg = Message.obtain(orgMsg);
                    service.executeTask(new Runnable() {
                        @Override
                        public void run() {
                            // Codes that match no branch are dropped without effect.
                            if (1027 == msg.what) {
                                service.scheduleConnectSuccess(msg);
                            } else if (1147 == msg.what) {
                                service.scheduleLoginTokenFinish(msg);
                            } else if (1024 == msg.what) {
                                service.scheduleLoginSuccess(msg);
                            } else if (1025 == msg.what
                                    || 1028 == msg.what
                                    || 1032 == msg.what
                                    || 1056 == msg.what || 1149 == msg.what) {
                                service.scheduleErrorState(msg);
                            } else if (1026 == msg.what) {
                                service.scheduleAutoLogin(msg);
                            } else if (msg.what == 1090) {
                                service.scheduleCome5sOnce(msg);
                            } else if (msg.what == 1123) {
                                service.scheduleUserInTheLogin(msg);
                            } else if (msg.what == 1124) {
                                service.scheduleUserIsAuthenticated(msg);
                            } else if (msg.what == 1125) {
                                service.scheduleUserInfoInvalid(msg);
                            } else if (msg.what == 1150) {
                                service.scheduleTrackerError(msg);
                            } else if (msg.what == 1151) {
                                service.scheduleTrackerFinished(msg);
                            } else if (msg.what == 1176) {
                                service.scheduleNetworkChangeCollector();
                            } else if (1091 == msg.what) {
                                service.scheduleNetChanged(msg);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * 重连时间策略分配表
     */
    int[] RELOGIN_TIME_LIST = new int[]{2, 2, 3, 5, 10, 15, 30, 60, 3 * 60, 5 * 60};
    /**
     * 定位操作
     */
    private TTrackerGet mLocationTracker;
    /**
     * 获取登录令牌
     */
    TGetLoginToken mLoginTokenGet;
    /**
     * 定位操作Runable
     */
    Runnable mTrackerRunnable = new Runnable() {
        @Override
        public void run() {
            // Removes any queued copy before the work starts; submitTracerRun at the end then
            // re-posts exactly one copy 30 minutes later.
            mHandler.removeCallbacks(mTrackerRunnable);
            // The request runs on a fresh thread so the handler's thread is not blocked by network
            // work.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final UserInfo user = MyInfo.mMy;
                    // A run is skipped when no user is logged into this process or the user has an
                    // empty pin, but the next run is still scheduled.
                    if (null != user && !TextUtils.isEmpty(user.pin)) {
                        if (null == mTTrackerGet) {
                            mTTrackerGet = new TTrackerGet();
                            // The pin is chosen only when the tracker is first created: CORE_MODE
                            // 2 or 3 uses otherPin unless IS_TIMLINE_MODE is set; every other mode
                            // uses pin. Later runs reuse that value.
                            if (TcpConstant.CORE_MODE == 3 || 2 == TcpConstant.CORE_MODE) {
                                if (TcpConstant.IS_TIMLINE_MODE) {
                                    mTTrackerGet.pin = user.pin;
                                } else {
                                    mTTrackerGet.pin = user.otherPin;
                                }
                            } else {
                                mTTrackerGet.pin = user.pin;
                            }
                            // Failures are ignored; only a successful response is parsed and
                            // saved.
                            mTTrackerGet.setOnEventInThreadListener(new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {

                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    TTrackerGet tTrackerGet = mTTrackerGet;
                                    // The body is read fully as a string and parsed before
                                    // HostTracePools stores the tracker.
                                    String body = response.body().string();
                                    tTrackerGet.parseExceptVariablesData(body);
                                    HostTracePools.saveTrackerInfo(tTrackerGet);
                                }
                            });
                        }
                        mTTrackerGet.execute();
                    }
                }
            }).start();
            // Reschedules the next run 30 minutes from now, regardless of whether a user was
            // present.
            submitTracerRun();
        }
    };

    /**
     * <b>功能描述:</p> 创建模块管理器<br>
     */
    protected abstract AbstractCoreModel createModel();

    /**
     * <b>功能描述:</b>任务开始之前的状态处理<br>
     */
    protected abstract void onStartBefore(UserInfo user);

    /**
     * <b>功能描述:</b>认证成功之后第一次运行的,只会运行N[N == 1]次哦
     */
    protected abstract void doActionAfter5SecondFirstLogin();

    /**
     * <b>功能描述:</b>被强制退出的处理；如果需要单独的处理一下子类独特的处理<br>
     */
    protected abstract void forceLogout(Object object);

    /**
     * <b>功能描述:</b>退出成功之后的处理<br>
     */
    protected abstract void doActionLogout();

    /**
     * <b>功能描述:</b>子类需要实现认证后的继续处理<br>
     */
    protected abstract void doActionAuthenticatedInitialize(Object object);

    /**
     * <b>功能描述:</b>连接或认证失败之后的处理<br>
     */
    protected abstract void doActionConnectOrAuthError(int what, Object object);


    @Override
    public void onCreate() {
        // The order matters: the model must exist before mNetCoreMgr and mCoreMode.start(), and
        // receivers are registered after telephony and the listeners are built. mHandler is
        // assigned last, so the earlier steps must not call sendHandlerMessage or use mHandler
        // during onCreate.
        super.onCreate();
        LogUtils.i(TAG, "NotificationService->onCreate()");

        mCoreMode = createModel();
        // 单例线程池
        mSingleThreadExecutor = Executors.newSingleThreadExecutor();
        //调整网络环境参数
        NetworkConstantEvn.adjustNetworkEvnParameter(this);
        //注册接受者，用于系统广播：网络状态改变，WIFI强度变化等
        mConnectivityReceiver = new BroadcastReceiverCenter(this);
        // These listeners are created before startWork registers them;
        // registerConnectivityReceiver would otherwise pass nulls to listen and registerReceiver.
        mPhoneStateListener = new PhoneStateChangeListener(this);
        mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        mNetCoreMgr = new NetCoreManager(this, new PersistentConnectionListener(this));
        // 预初始化
        mCoreMode.start();
        //开启监听模块
        startWork();
        //通知：核心组件已经启动
        LogUtils.i(TAG, "NotificationCoreService.send.broadcast.action=tl.action.OnCoreStart");
        // Tells other components, through ExBroadcast, that the core has started.
        Intent broadcastCoreStart = new Intent("tl.action.OnCoreStart");
        ExBroadcast.sendExBroadcast(broadcastCoreStart);
        //开启智能运行模式
        startScheduler();
        //handler
        mHandler = new InnerHandler(this);
    }

    /**
     * <b>功能描述</b> 所有的命令都以此为唯一入口走 <br>
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_STICKY, the system can restart the service with a null intent, which is
        // ignored here. A missing "command.key" reads as -1, so no command runs.
        if (null != intent) {
            int command = intent.getIntExtra("command.key", -1);
            if (command > -1) {
                performCommand(intent, command);
            }
        }
        return START_STICKY;
    }

    /**
     * <b>功能描述:</b> 执行各项命令<br>
     */
    private void performCommand(final Intent intent, final int command) {
        // Every command runs on the serial executor, so commands are handled in arrival order and
        // behind any schedule tasks already queued.
        LogUtils.i(TAG, "NotificationService->performCommand.cmd=" + command);
        executeTask(new Runnable() {
            @Override
            public void run() {
                switch (command) {
                    // The command codes are compared as plain ints: 32 send, 8 login, 16 cancel,
                    // 64 stop, 128 relogin, 4 logout, 1028 user present, 1025 polling check. Any
                    // other value is ignored.
                    case 32:
                        //发送数据
                        doCmdSendPacket(intent);
                        break;
                    case 8:
                        //登录事件
                        doCmdLogin(intent);
                        break;
                    case 16:
                        //取消登录事件
                        doCmdCancelLogin(intent);
                        break;
                    case 64:
                        doCmdStopSelf(intent);
                        break;
                    case 128:
                        doCmdRelogin(intent);
                        break;
                    case 4:
                        doCmdLogout(intent);
                        break;

                    case 1028:
                        doCmdUserPresent(intent);
                        break;

                    /******* 手机服务轮询任务处理[start] ******/
                    case 1025: {
                        //check 进程
                        checkAlive();
                        // 1025 is the command that startPollingService puts in its alarm intent.
                        // On KitKat and above, it calls startScheduler again, which does nothing
                        // here unless a subclass overrides it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            LogUtils.i(TAG, "NotificationService->startPollingService=Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT");
                            startScheduler();
                        }
                        break;
                    }
                    /******* 手机服务轮询任务处理[end] ******/

                    default:
                        break;
                }
            }
        });
    }

    /**
     * <b>功能描述:</b> 服务销毁 <br>
     */
    @Override
    public void onDestroy() {
        LogUtils.i(TAG, "NotificationService->onDestroy()");
        destroy();
    }

    /**
     * <b>功能描述:</b> 手动管理销毁资源的方法，建议使用destroy()来销毁所有资源 <br>
     * 所有资源活着引用的销毁需要在此实现，注意手动管理
     */
    @Override
    public void destroy() {
        // The order matters: receivers are removed first, stop() queues the disconnect before
        // shutdown (shutdown still lets queued tasks finish), the model stops, and then new tasks
        // are refused. Removing all handler messages also cancels a pending relogin and the
        // tracker runnable.
        LogUtils.i(TAG, "NotificationService->destroy()");
        //反注册服务
        stopWork();
        //断开当前技术服务，清除此次连接相关资源
        stop();
        //释放
        mCoreMode.stop();
        //线程池release
        mSingleThreadExecutor.shutdown();
        //删除所有的消息
        mHandler.removeCallbacksAndMessages(null);
        // Clears global listeners and then calls the scheduler hook, which is empty unless
        // overridden.
        GlobalUtils.clearSyncCacheMgrListener();
        stopScheduler();
    }

    /**
     * <b>功能描述:</b> 开启智能运行模式 <br>
     */
    protected void startScheduler() {

    }

    /**
     * <b>功能描述:</b> 关闭智能运行模式 <br>
     */
    protected void stopScheduler() {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return asBinder();
    }

    @Override
    public void onRebind(Intent intent) {

    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true asks the system to call onRebind, rather than onBind, when clients bind
        // again later.
        return true;
    }

    /**
     * @return boolean
     * <p/>
     * <b>功能描述:</b> 重置当前用户使用的登录事件的处理<br>
     */
    protected boolean resetCurrentLoginUserState(UserInfo user) {
        // The do-while(false) lets each break skip straight to the return with result still false.
        // For example, pin "u" while "u" is pending posts 1123 and returns false; pin "u" while
        // "u" is authenticated posts 1124; pin "v" returns true.
        boolean result = false;
        LogUtils.i(TAG, "NotificationService->resetCurrentLoginUserState()..."
                + "pin:" + user.pin + "state is:" + CoreState.currentState());
        do {
            //获取当前登陆的用户信息
            UserInfo tmpMyUser = mPendingUser;
            //当前账号正在登录，且为相同用户，不触发登录[回调]
            if (null != tmpMyUser && !TextUtils.isEmpty(tmpMyUser.pin) && user.pin.equals(tmpMyUser.pin)) {
                LogUtils.i(TAG, "正在登录的用户就是相同用户，直接返回->user=" + user.pin);
                mHandler.sendEmptyMessage(1123);
                break;
            }

            //账号已登陆成功，返回
            tmpMyUser = mNetCoreMgr.getMyInfo();
            if (null != tmpMyUser && !TextUtils.isEmpty(tmpMyUser.pin) && user.pin.equals(tmpMyUser.pin)) {
                LogUtils.d(TAG, "此用户已登录，直接返回->user=" + user.pin);
                mHandler.sendEmptyMessage(1124);
                break;
            }

            //上次登陆用户和当前登录用户不同
            result = true;
        } while (false);

        return result;
    }

    /**
     * <b>功能描述:</b> 注销当前用户，释放资源<br>
     */
    protected void logout() {
        // Clearing mInitialized first marks the service as not ready before the connection is
        // stopped.
        LogUtils.i(TAG, "NotificationService->logout()");
        mInitialized = false;
        MyAccountInfo.clearWithoutPin();
        // 关闭核心服务
        stop();
    }

    /**
     * <b>功能描述:</b> 短暂时间重连<br>
     */
    protected void relogin() {
        //-- 使用休眠锁
        TelephoneUtils.acquireWakeLock(this);
        // The error count indexes RELOGIN_TIME_LIST, clamped to its last slot. For example, 0
        // errors gives 2 s, 4 errors gives 10 s, and 12 errors clamps to index 9, which is 300 s.
        // The table applies only when the main UI is hidden and the screen was off; otherwise the
        // delay is a fixed 3 s.
        int time = (CoreState.mConnectErrorTime >= RELOGIN_TIME_LIST.length ? RELOGIN_TIME_LIST.length - 1 : CoreState.mConnectErrorTime);
        //NOTE:默认延迟3秒后连接
        int delayedTime = 3000;
        //手机不亮屏且主界面不显示的情况，按策略表等待重连时间
        if (!MyInfo.mMainUiShowing && !CoreState.mWasScreenOn) {
            delayedTime = RELOGIN_TIME_LIST[time] * 1000;
        }
        LogUtils.d(TAG, "NotificationService->relogin() # "
                + "time=" + time
                + " # delayedTime=" + delayedTime
                + "  #  mConnectErrorTime=" + CoreState.mConnectErrorTime
                + "  #  mWasScreenOn=" + CoreState.mWasScreenOn
                + "  #  MyInfo.mMainUiShowing=" + MyInfo.mMainUiShowing
                + "  #  RELOGIN_TIME_LIST.length=" + RELOGIN_TIME_LIST.length);
        // Removing the earlier 1026 keeps a single retry pending, so repeated failures restart the
        // wait instead of stacking reconnects.
        mHandler.removeMessages(1026);
        // 1026 is routed to scheduleAutoLogin, which runs autoLogin. The wake lock taken above is
        // held until a login success or error handler releases it.
        mHandler.sendEmptyMessageDelayed(1026, delayedTime);
        //通知其他界面使用
        ExBroadcast.notifyBROADCAST_SERVICE_COMMAND(1092, null, null);
    }

    /**
     * <b>功能描述:</b> 取消定位的执行
     */
    private void cancelTaskForTrackerHost() {
        // Clears the field so a later stop() or callback does not cancel a finished or replaced
        // request again.
        if (null != mLocationTracker) {
            mLocationTracker.cancle();
            mLocationTracker = null;
        }
    }

    /**
     * <b>功能描述:分发位置定位事件</b>
     *
     * @return boolean 是否发起了定位请求
     */
    private boolean doActionRequestTracker(final UserInfo user) {
        boolean result = false;
        // Runs only when the flag is on and the "request_tracker" timestamp is older than 3600000
        // ms, which is one hour. The time is recorded only on success, so a failed request does
        // not start a new hour and the next login tries again.
        if (TcpConstant.DO_ACTION_REQUEST_TRACKER) {
            //请求间隔
            if (CorePrefUtils.checkExpired("request_tracker", 3600000)) {
                CoreState.LocationTrackNow();
                final TTrackerGet tracker = new TTrackerGet();
                mLocationTracker = tracker;
                mLocationTracker.pin = user.pin;
                LogUtils.d(TAG, "HostTracePools.TTrackerGet.请求定位");
                // These callbacks run on the HTTP client's thread; they hand the result back
                // through sendHandlerMessage so the login continues on the executor.
                mLocationTracker.setOnEventInThreadListener(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtils.d(TAG, "HostTracePools.TTrackerGet.request was failure");
                        Message notifyMsg = Message.obtain();
                        notifyMsg.obj = user;
                        notifyMsg.what = 1150;
                        // The field is cleared before posting, so a stop() that runs next finds
                        // nothing to cancel.
                        mLocationTracker = null;
                        sendHandlerMessage(notifyMsg);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        TTrackerGet tTrackerGet = tracker;
                        String body = response.body().string();
                        tTrackerGet.parseExceptVariablesData(body);
                        Message notifyMsg = Message.obtain();
                        notifyMsg.obj = user;
                        LogUtils.d(TAG, "HostTracePools.TTrackerGet.request was success");
                        HostTracePools.saveTrackerInfo(tTrackerGet);
                        notifyMsg.what = 1151;
                        //记录当前请求的时间
                        CorePrefUtils.rememberTimeNow("request_tracker");
                        // Recording the time here starts the one-hour window before another
                        // tracker request is allowed.
                        mLocationTracker = null;
                        sendHandlerMessage(notifyMsg);
                    }
                });
                mLocationTracker.execute();
                result = true;
            } else {
                LogUtils.d(TAG, "HostTracePools.TTrackerGet.请求过，还未过期，取消定位");
            }
        }
        return result;
    }

    /**
     * <b>功能描述:取消并清除LoginTokenGet任务</b>
     */
    private void cancelTaskForGetToken() {
        if (null != mLoginTokenGet) {
            mLoginTokenGet.cancle();
            mLoginTokenGet = null;
        }
    }

    /**
     * <b>功能描述:处理获取登录Token事件</b>
     *
     * @return boolean 是否发起了获取请求
     */
    private boolean doActionRequestLoginToken(final UserInfo user) {
        boolean result = false;
        // Returns true only when a request was started; the caller then waits for 1147 instead of
        // logging in directly.
        if (TcpConstant.DO_ACTION_LOGIN_TOKEN) {
            // Any pending request is cancelled first, so a new request is created whose listener
            // carries the current user.
            cancelTaskForGetToken();
            if (null == mLoginTokenGet) {
                mLoginTokenGet = new TGetLoginToken();
                // The pin is sent lowercased; user.pin must be non-null.
                mLoginTokenGet.pin = user.pin.toLowerCase();
                mLoginTokenGet.setOnEventInThreadListener(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Message notifyMsg = Message.obtain();
                        notifyMsg.what = 1147;
                        notifyMsg.obj = user;
                        sendHandlerMessage(notifyMsg);
                        // The field is cleared after posting, so a cancel racing with this
                        // callback may still see the old object.
                        mLoginTokenGet = null;
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        TGetLoginToken.LoginTokenResult loginTokenResult = null;
                        String body = response.body().string();
                        try {
                            // A body that is not valid JSON leaves the result null, and the user
                            // continues with no token and no error code set.
                            loginTokenResult = JsonUtils.getInstance().fromJson(body, TGetLoginToken.LoginTokenResult.class);
                        } catch (Exception e) {
                            //根本无需处理此Error，只要返回值不是JSON串，判定为错误
                        }

                        if (null != loginTokenResult) {
                            // returnCode 1 stores the token. Any other code stores the code and
                            // description on the user, so later steps can report why no token was
                            // obtained.
                            if (1 == loginTokenResult.returnCode) {
                                user.loginToken = loginTokenResult.loginToken;
                            } else {//获取登录token失败时记录错误码和描述
                                user.loginTokenCode = loginTokenResult.returnCode;
                                user.loginTokenErr = loginTokenResult.errorDescription;
                            }
                        }
                        Message notifyMsg = Message.obtain();
                        notifyMsg.what = 1147;
                        notifyMsg.obj = user;
                        sendHandlerMessage(notifyMsg);
                        mLoginTokenGet = null;
                    }
                });
            }
            // Always executes the request created just above, because cancelTaskForGetToken has
            // already cleared any earlier one.
            mLoginTokenGet.execute();
            result = true;
        }
        return result;
    }

    /******* 检测服务进程是否存在  START *********/
    /**
     * <b>功能描述</b> 检查服务是否存活 <br>
     */
    protected void checkAlive() {
        LogUtils.d(TAG, "startPollingService->checkAlive");
    }

    @SuppressLint("NewApi")
    public void startJobScheduler() {
        LogUtils.i(TAG, "startJobScheduler");
        JobInfo.Builder builder = null;
        // The job id is fixed, so scheduling again replaces the previous job with the same id
        // rather than adding another.
        int jobId = 9527;
        ComponentName cName = new ComponentName(getPackageName(), MyJobService.class.getName());
        builder = new JobInfo.Builder(jobId, cName);

        //1、网络述求
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE);
        //2、轮询的周期时间
        builder.setPeriodic(3 * 60 * 1000);

        //必须有充电器
        builder.setRequiresCharging(true);

        //不要求设备空闲
        builder.setRequiresDeviceIdle(false);

        //设备重启是否重启
        builder.setPersisted(true);
        JobInfo info = builder.build();
        // The scheduler is fetched lazily and cached in the field for later calls.
        if (null == mJobScheduler) {
            mJobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        }
        mJobScheduler.schedule(info);
    }

    /**
     * 确保NotificationService在后台没有被系统杀掉
     */
    private void startPollingService() {
        LogUtils.i(TAG, "startPollingService");
        // get the AlarmManager
        AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // create the intent
        Intent intent = new Intent(this, NotificationService.class);
        // The alarm targets NotificationService with command 1025, which performCommand handles as
        // the polling check.
        intent.putExtra("command.key", 1025);
        //create the pendingIntent
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, 0);
        // The first trigger is now, measured on the elapsed-realtime clock. The wakeup type lets
        // the alarm fire while the device sleeps.
        long triggerAtTime = SystemClock.elapsedRealtime();
        // On API 19 and above, setWindow is a one-shot alarm that fires once within 3 minutes of
        // now. Below 19, setRepeating fires every 3 minutes until cancelled.
        if (Build.VERSION.SDK_INT >= 19) {
            manager.setWindow(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, 3 * 60 * 1000,
                    pendingIntent);
        } else {
            manager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, 3 * 60 * 1000,
                    pendingIntent);
        }
    }

    /**
     * <b>功能描述</b> 关闭服务 <br>
     */
    private void stopPollingService() {
        LogUtils.i(TAG, "stopPollingService->");
        AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this, NotificationService.class);
        // cancel matches PendingIntents by intent equality, which ignores extras, so this intent
        // matches the one built in startPollingService despite lacking the command extra.
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        manager.cancel(pendingIntent);
    }
    /******* 检测服务进程是否存在  END *********/


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static class MyJobService extends JobService {

        public final String TAG = MyJobService.class.getSimpleName();

        @Override
        public boolean onStartJob(JobParameters params) {
            Log.i(TAG, "onStartJob:" + params.getJobId());

            // The job finishes at once without asking for a reschedule, and returning false tells
            // the system that no work continues in the background.
            jobFinished(params, false);
            return false;
        }

        @Override
        public boolean onStopJob(JobParameters params) {
            // Returning false means the system should not retry the stopped job.
            Log.i(TAG, "onStopJob:" + params.getJobId());

            return false;
        }

        @Override
        public void onTaskRemoved(Intent rootIntent) {
            Log.i(TAG, "onTaskRemoved:");

        }
    }
}
