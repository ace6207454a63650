/*
 * Runs a forced logout as soon as the screen is created. start() launches it in a new task,
 * carrying the message from a failure.Body when there is one. onCreate passes that message to
 * forceLogout. forceLogout first clears the local session through clearLocalUserData and then
 * shows a two-button dialog. Both buttons call forceLogoutMode and then logout. The relogin flag
 * they pass decides which service command code is broadcast and whether AccountActivity opens
 * after all activities in the task are finished. mDialogForceLogout is shared state: forceLogout
 * dismisses and replaces it, and forceLogoutMode resets it to null.
 */
package com.jd.dh.app.login;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.jd.dh.app.account.AccountActivity;
import com.jd.dh.app.login.wjlogin.ClientUtils;
import com.jd.dh.app.ui.BaseFullScreenActivity;
import com.jd.push.lib.MixPushManager;
import com.jingdong.jdreact.plugin.network.Config;

import jd.cdyjy.inquire.AppConfig;
import jd.cdyjy.inquire.util.DialogUtil;
import jd.cdyjy.inquire.util.IMUtils;
import jd.cdyjy.inquire.util.PreferencesUtils;
import jd.cdyjy.inquire.util.QiPaFactory;
import jd.cdyjy.jimcore.core.ipc_global.MyInfo;
import jd.cdyjy.jimcore.core.tcp.TcpConstant;
import jd.cdyjy.jimcore.core.utils.LogUtils;
import jd.cdyjy.jimcore.tcp.protocol.down.failure;

/**
 * 强制注销
 */
public class ForceLogoutActivity extends BaseFullScreenActivity {
    public static final String TAG = ForceLogoutActivity.class.getSimpleName();
    public static final String MSG_KEY = "MSG_KEY";

    /**
     * Holds the dialog that is showing. A repeated forceLogout call dismisses it before creating a
     * new one, so two logout dialogs never stack.
     */
    Dialog mDialogForceLogout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is null when start() got null or any object other than failure.Body, and
        // forceLogout then shows its default tip.
        String message = getIntent().getStringExtra(MSG_KEY);
        forceLogout(message);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is set because the caller may pass a non-Activity context, which
     * Android cannot start an activity from without it. The message extra is added only for a
     * failure.Body.
     */
    public static void start(Context context, Object msgObject){
        Intent intent = new Intent(context, ForceLogoutActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if(msgObject != null && msgObject instanceof failure.Body){
            failure.Body body = (failure.Body)msgObject;
            String message = body.msg;
            intent.putExtra(MSG_KEY, message);
        }
        context.startActivity(intent);
    }

    /**
     * 强制注销
     *
     * @param message message
     */
    public void forceLogout(final String message) {
        LogUtils.d(TAG, "force.logout.forceLogout");
        if (mDialogForceLogout != null) {
            mDialogForceLogout.dismiss();
        }

        //退出登录操作 begin
        clearLocalUserData();
        Config.setPIN("");//clear the pin
        //退出登录操作 end

        DialogInterface.OnClickListener quitClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // forceLogoutMode must run before logout. logout finishes every activity in the
                // task, so the command broadcast has to be sent first.
                forceLogoutMode(false);
                logout(false);
            }
        };

        DialogInterface.OnClickListener reloginClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                forceLogoutMode(false);
                logout(true);
            }
        };

        // Any null or empty message, including a missing extra, falls back to this fixed tip.
        String tip = TextUtils.isEmpty(message) ? "您的账号已在其他终端登录，此终端无法发送或接收消息。若并非您本人操作，建议修改密码后重新登录。" : message;

        // The isCurrentRunningForeground flag is written only when a gesture password is
        // configured. Otherwise the flag is left untouched.
        if (!TextUtils.isEmpty(MyInfo.mConfig.gesture_password)) {
            PreferencesUtils.putBoolean("isCurrentRunningForeground", true);
        }

        // quitClickListener goes with the "退出" button and reloginClickListener with "重新登录". The
        // returned dialog is kept so it can be dismissed later.
        mDialogForceLogout = DialogUtil.showFixDialogWithOkCancel(this, "提示", tip, quitClickListener, "退出", reloginClickListener, "重新登录");
    }

    /**
     * 客户端登录信息清除
     */
    private void clearLocalUserData(){
        // The PIN is read before the helper is logged out below, so the push unbinding further
        // down can still use it.
        String pin = ClientUtils.getWJLoginHelper().getPin();
        ClientUtils.clearLocalUserInfo();

        //logout SDK 操作  begin
        //退出登录操作
        LogUtils.d(TAG, "force.logout.forceLogoutMode # relogin=false");
        PreferencesUtils.remove(PreferencesUtils.checkKey("force_logout"));
        // The quit variant without a broadcast is used here because the next lines send the
        // command themselves. The code sent is the same 1169 that forceLogoutMode uses when
        // relogin is false.
        AppConfig.getInst().quitSelfWithOutBroadcast();
        Intent intent = new Intent(TcpConstant.BROADCAST_SERVICE_COMMAND);
        intent.putExtra("what", 1169);
        AppConfig.getInst().sendExBroadcast(intent);
        //logout SDK 操作  end

        //wjlogin logout 操作  begin
        ClientUtils.getWJLoginHelper().exitLogin();
        // 移除推送绑定关系
        MixPushManager.unBindClientId(this, pin.toLowerCase());
        QiPaFactory.sendLogoutMsg();
        IMUtils.logout();
        // CookieSyncManager must be created before CookieManager is used on older releases. API
        // 21+ clears cookies asynchronously with no callback, and older releases use the
        // synchronous, deprecated call.
        CookieSyncManager.createInstance(this.getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(null);
        } else
            cookieManager.removeAllCookie();
    }

    /**
     * 强制退出登录
     *
     * @param relogin true，如果需要重新登录
     */
    public void forceLogoutMode(boolean relogin) {
        LogUtils.d(TAG, "force.logout.forceLogoutMode # relogin=" + relogin);
        // The field is reset because the dialog that called this method is closing. A later
        // forceLogout then has nothing to dismiss.
        mDialogForceLogout = null;

        PreferencesUtils.remove(PreferencesUtils.checkKey("force_logout"));
        AppConfig.getInst().quitSelf();
        Intent intent = new Intent(TcpConstant.BROADCAST_SERVICE_COMMAND);
        // relogin selects the command code: true sends 1170 and false sends 1169.
        intent.putExtra("what", relogin ? 1170 : 1169);
        AppConfig.getInst().sendExBroadcast(intent);
    }

    private void logout(boolean relogin) {
        ClientUtils.getWJLoginHelper().exitLogin();

        CookieSyncManager.createInstance(this.getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(null);
        } else
            cookieManager.removeAllCookie();
        // finishAffinity closes this activity and the ones below it in the task that share its
        // affinity. The account screen is started only afterwards, so it is left as the one
        // visible screen.
        finishAffinity();
        if (relogin) {
            Intent intent = new Intent(getApplicationContext(), AccountActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }
}
