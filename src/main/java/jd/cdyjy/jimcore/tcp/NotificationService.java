/*
 * Runs the background chat connection service by filling in the hooks of
 * AbstractNotificationService for creation, authentication success, connect or auth errors, forced
 * and normal logout, and client death. On create it restores the cached account, starts auto-login
 * and tracing, and prunes old chat rows on a worker thread. Binding clients reach it through the
 * binder of a BinderProxyService it owns. Most hooks update the static MyInfo, GlobalUtils,
 * CoreState and MyAccountInfo state that the rest of the core reads.
 */
package jd.cdyjy.jimcore.tcp;

import android.content.Context;
import android.os.IBinder;
import android.os.Message;

import jd.cdyjy.inquire.util.jss.JSSConfigUtils;
import jd.cdyjy.jimcore.App;
import jd.cdyjy.jimcore.core.ipc_global.CoreState;
import jd.cdyjy.jimcore.core.ipc_global.MyInfo;
import jd.cdyjy.jimcore.core.ipc_global.ServerTime;
import jd.cdyjy.jimcore.core.tcp.MyAccountInfo;
import jd.cdyjy.jimcore.core.tcp.TcpConstant;
import jd.cdyjy.jimcore.core.tcp.UserInfo;
import jd.cdyjy.jimcore.core.tcp.core.AbstractCoreModel;
import jd.cdyjy.jimcore.core.tcp.core.AbstractNotificationService;
import jd.cdyjy.jimcore.core.tcp.core.ExBroadcast;
import jd.cdyjy.jimcore.core.utils.DateTimeUtils;
import jd.cdyjy.jimcore.core.utils.LogUtils;
import jd.cdyjy.jimcore.db.DbHelper;
import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;
import jd.cdyjy.jimcore.tcp.protocol.down.auth_result;
import jd.cdyjy.jimcore.tcp.protocol.down.failure;
import jd.cdyjy.jimcore.tools.BinderProxyService;
import jd.cdyjy.jimcore.tools.CoreCommonUtils;
import jd.cdyjy.jimcore.tools.CorePrefUtils;
import jd.cdyjy.jimcore.tools.ErpInfoGet;
import jd.cdyjy.jimcore.tools.GlobalUtils;

public class NotificationService extends AbstractNotificationService {
    public static final String TAG = NotificationService.class.getSimpleName();

    public BinderProxyService mBinderProxyService;

    @Override
    public void onCreate() {
        LogUtils.i(TAG, "NotificationService->onCreate()");
        super.onCreate();
        // Created before autoLogin and released in onDestroy; asBinder returns this proxy's
        // binder, so it must exist before any client binds.
        mBinderProxyService = new BinderProxyService(this);

        if (MyAccountInfo.hasMyInfo()) {
            // cache my info
            MyInfo.mMy = MyAccountInfo.get();
        }
        autoLogin();
        submitTracerRun();

        new Thread(new Runnable() {
            @Override
            public void run() {
                //每隔24小时清理一次30天之前的聊天消息
                if (CorePrefUtils.checkExpiredAndRememberTime("do_db_expire", 24 * 3600 * 1000)) {
                    LogUtils.i(TAG, "NotificationService->clear the database");
                    DbHelper.clearDbForChatMesageTable(DateTimeUtils.format30DayBeforeDate());
                }
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        LogUtils.i(TAG, "NotificationService->onDestroy()");
        super.onDestroy();
        mBinderProxyService.destory();
    }

    @Override
    protected AbstractCoreModel createModel() {
        return new CoreModelTimline(this);
    }

    @Override
    protected void forceLogout(Object handleObj) {
        LogUtils.i(TAG, "NotificationService->forceLogout");
        LogUtils.e("TTT", "forceLogout");
        // Clears the initialized flag and stored account before stopping, then broadcasts command
        // 1040 with the failure body; handleObj must be a failure.Body or the cast throws.
        mInitialized = false;
        MyAccountInfo.clearWithoutPin();
        stopAndQuitSelf();
        ExBroadcast.notifyBROADCAST_SERVICE_COMMAND(1040, (failure.Body) handleObj, null);
    }

    @Override
    protected void stopAndQuitSelf() {
        super.stopAndQuitSelf();
        // Every stop, forced or not, also asks the proxy to reload user info once the base class
        // has stopped.
        BinderProxyService.proxyReLoadUserInfo();
    }

    @Override
    protected void onStartBefore(UserInfo userinfo) {
        MyInfo.mMy = userinfo;
        MyInfo.loadMySetting();
        // mRuleATME is built by formatting the user's pin into REGEX_CHAT_MSG_LABLE, so it must
        // come after mMy is assigned above.
        MyInfo.mRuleATME = String.format(CoreCommonUtils.REGEX_CHAT_MSG_LABLE, MyInfo.mMy.pin);
    }

    @Override
    protected void doActionAuthenticatedInitialize(Object handle) {
        GlobalUtils.rememberHeartbeatAck();

        // handle must be an auth_result carrying an auth_result.Body; its server time, config
        // fields and host fields feed the steps below.
        auth_result authResultMessage = (auth_result) handle;
        auth_result.Body body = (auth_result.Body) authResultMessage.mBody;

        mCoreMode.resetStartTimeStamp();
        ServerTime.syncServerTime(body.datetime);
        JSSConfigUtils.initJSSConfig(this, body);

        CoreState.setAction(11);

        GlobalUtils.taskGetRecentContact();
        CoreState.Authenticated();
        ExBroadcast.notifyBROADCAST_SERVICE_COMMAND(1182, null, null);

        // A result of -1 from cacheExistErpInfo means nothing is cached for this pin, so the ERP
        // info is fetched.
        if (-1 == GlobalUtils.cacheMgr().cacheExistErpInfo(MyInfo.mMy.pin)) {
            ErpInfoGet.iep_erp_get(MyInfo.mMy.pin, true, null, false, true);
        }
        // Mixed builds take the access host from netCertServer, all others from netCertService.
        if (App.isMixProduct()) {
            GlobalUtils.mAccessServerHost = body.netCertServer;
        } else {
            GlobalUtils.mAccessServerHost = body.netCertService;
        }
        GlobalUtils.mIsPcOnline = false;
        // On the first authentication, before the service is initialized, arm the once-only flags
        // that NotifyUtils.isRule reads; doActionAfter5SecondFirstLogin resets both.
        if (!isInitialized()) {
            GlobalUtils.mMsg5SOnceFlag = true;
            GlobalUtils.mMsg5SInformed = false;
        }

        //推送未读数
        ServiceManager.getInstance().sendPushUnread();

        Message nm = Message.obtain();
        nm.what = 1090;
        sendHandlerMessageDelayed(nm, 5000);
    }

    @Override
    protected void doActionConnectOrAuthError(int action, Object obj) {
        BaseMessage message = (BaseMessage) obj;
        // Only failure messages are handled; null or any other type is ignored. Action 1025 clears
        // the account with clearWithoutPin, while action 1149 with error code 109 uses
        // MyAccountInfo.clear() instead.
        if (null != message && message instanceof failure) {
            failure _failure = (failure) message;
            int errorCode = ((failure.Body) _failure.mBody).code;
            String errorMsg = ((failure.Body) _failure.mBody).msg;
            LogUtils.d(TAG, "errorCode=" + errorCode + "  #  errorMsg=" + errorMsg);
            GlobalUtils.putTip(errorMsg, errorCode);
            if (1025 == action) {
                MyAccountInfo.clearWithoutPin();
            } else if (1149 == action && 109 == errorCode) {
                MyAccountInfo.clear();
            }
        }
    }

    @Override
    protected void doActionAfter5SecondFirstLogin() {
        GlobalUtils.mMsg5SOnceFlag = false;
        GlobalUtils.mMsg5SInformed = false;
    }

    @Override
    protected void doActionLogout() {
        // In timeline mode a normal logout leaves the stored account and user info untouched.
        if (!TcpConstant.IS_TIMLINE_MODE) {
            MyAccountInfo.clearWithoutPin();
            BinderProxyService.proxyReLoadUserInfo();
        }
    }

    @Override
    public void onClientDied() {
        MyInfo.clearChattingSession();
    }

    @Override
    public Context context() {
        return this;
    }

    @Override
    public IBinder asBinder() {
        return mBinderProxyService.binder();
    }

}
