/*
 * Keeps a device's push identities in step with JDPushManager: a client id, vendor tokens stored
 * per device type, and a notification flag, all kept through PushSPUtil. register saves a baseline
 * flag and starts StartPush.registerPush, and registerDeviceToken stores each vendor token and
 * rebinds any saved client id. Binding and unbinding run first with type 7 and no token, then with
 * the current device type and its stored token. onResume re-registers or retries when the push
 * process stopped or the notification setting changed.
 */
package com.jd.push.lib;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jd.push.common.util.CommonUtil;
import com.jd.push.common.util.LogUtils;
import com.jd.push.common.util.NotificationUtil;
import com.jd.push.common.util.PushSPUtil;
import com.jd.push.common.util.RomUtil;
import com.jd.push.lib.Initialization.StartPush;
import com.jingdong.jdpush_new.JDPushManager;
import com.jingdong.jdpush_new.datahandle.JDPushMsgParse;

/**
 *    desc   : JDPush消息设备token统计
 */
public class MixPushManager {

    private static final String TAG = MixPushManager.class.getSimpleName();

    /**
     * mix消息推送绑定
     */
    public static void bindClientId(Context context, String clientId) {
        // Only Error is caught here; exceptions thrown by the calls below reach the caller.
        try {
            if (!TextUtils.isEmpty(clientId)) {
                //保存绑定的clientId值
                PushSPUtil.getInstance().put(context, "clientId", clientId);
                JDPushManager.bindClientId(context, 7, clientId, null);

                LogUtils.getInstance().e(TAG, "jdpush推送绑定");
                int deviceType = RomUtil.getDevice();
                // Device types 0 and 6 stop after the type-7 binding and never look up a vendor
                // token.
                if (deviceType == 0
                        || 6 == deviceType) {
                    return;
                }
                String token = getToken(context, RomUtil.getDevice());
                LogUtils.getInstance().e(TAG, "保存的厂商token="+token);
                // With no stored token yet, the vendor binding is skipped; registerDeviceToken
                // calls this method again once a token arrives.
                if (!TextUtils.isEmpty(token)) {
                    LogUtils.getInstance().e(TAG, "jd厂商rom推送绑定");
                    JDPushManager.bindClientId(context, deviceType, clientId, token);
                }
            }
        }catch (Error e){
            e.printStackTrace();
        }
    }

    /**
     * sdk获取Token，若厂商推送服务未初始化完成则返回伪造token
     */
    public static String getDeviceToken(Context context) {
        String token = getToken(context, RomUtil.getDevice());
        // When no vendor token is stored for the current device type, the value from
        // CommonUtil.makeDeviceToken is returned instead.
        if (TextUtils.isEmpty(token)) {
            token = CommonUtil.makeDeviceToken(context);
        }
        return token;
    }

    public static String getToken(Context context, int plateFromType) {
        // Tokens are keyed by device type, e.g. type 3 reads "rom_deviceToken3"; saveToken writes
        // the same key, and an absent entry yields "".
        return (String) PushSPUtil.getInstance().get(context, "rom_deviceToken" + plateFromType, "");
    }

    /**
     * 推送服务关闭
     * @param context
     */
    public static void onDestory(Context context) {
        JDPushManager.disConnect(context);
    }

    /**
     *
     * 唤起服务，进行连接操作
     */
    public static void onResume(Context context) {
        String progressName = context.getPackageName() + ":jdpush";
        boolean isOpen = NotificationUtil.isNotificationOpen(context);
        boolean oldOpen = (boolean) PushSPUtil.getInstance().get(context, "notification_flag", true);
        LogUtils.getInstance().e(TAG, "progressName:" + progressName + " isOpen：" + isOpen + "  oldOpen：" + oldOpen);
        // The flag is compared and updated only while the push process is running; when it is not,
        // the stored flag stays unchanged, so a changed setting is still caught on a later resume.
        if (!CommonUtil.isProessRunning(context, progressName)) {
            //推送进程未运行时重新注册
            JDPushManager.registerPush(context);
        } else {
            if (isOpen != oldOpen) {
                LogUtils.getInstance().e(TAG, "唤起服务 app的注册重试");
                JDPushMsgParse.getInstance().sendRegistrationPage(context);
                if (!TextUtils.isEmpty(getToken(context, RomUtil.getDevice()))) {
                    JDPushManager.registDevToken(context, RomUtil.getDevice(), getToken(context, RomUtil.getDevice()));
                }
                // Saving the new state last means the retry runs once per change, not on every
                // resume.
                PushSPUtil.getInstance().put(context, "notification_flag", isOpen);
            }
        }
    }

    /**
     * 记录消息打开的数据
     *
     * @param context
     * @param openMsg
     */
    public static void openPushInfo(Context context, String openMsg) {
        JDPushManager.recordOpenPushInfo(context, openMsg);
    }

    /**
     * @param context
     * jdpush推送注册
     */
    public static void register(Application context, Class pushServiceClass) {
        //保存PushService
        PushSPUtil.getInstance().putPushService(context, pushServiceClass.getName());

        // This sets the baseline that onResume compares the notification state against.
        boolean isOpen = NotificationUtil.isNotificationOpen(context);
        PushSPUtil.getInstance().put(context, "notification_flag", isOpen);
        // Exceptions from StartPush are logged and swallowed, so register returns normally even
        // when vendor initialisation fails.
        try {
            StartPush.registerPush(context);
        } catch (Exception e) {
            Log.e(TAG, "抱歉服务启动异常了", e);
        }
    }

    /**
     * @param context
     * @param token
     * 保存APP注册成功的token值
     */
    public static void registerDeviceToken(Context context, String token, int devType) {
        if (!TextUtils.isEmpty(token)) {
            // Saved first so that bindClientId, which reads the token back through getToken, finds
            // it when devType equals the current device type.
            saveToken(context, token, devType);

            //发送token给服务器
            JDPushManager.registDevToken(context, devType, token);
            LogUtils.getInstance().e(TAG, "厂商rom-dt注册");
            // A client id bound earlier is bound again so the new vendor token is attached; with
            // none stored, binding waits for a later bindClientId call.
            String ClientId = (String) PushSPUtil.getInstance().get(context, "clientId", "");
            if (!TextUtils.isEmpty(ClientId)) {
                bindClientId(context, ClientId);
            }
        } else {
            String log = "注册失败:token是空的";
            Log.v(TAG, log);
        }
    }

    private static void saveToken(Context context, String token, int devType) {
        PushSPUtil.getInstance().put(context, "rom_deviceToken" + devType, token);
    }

    /**
     * 重连
     * @param context
     */
    public static void resetConnect(Context context, String ClientId) {
        // Binding runs before reConnect; an empty ClientId skips the binding but still reconnects.
        bindClientId(context, ClientId);
        JDPushManager.reConnect(context);
    }

    /**
     * mix消息推送解绑
     */
    public static void unBindClientId(Context context, String clientId) {
        try {
            if (!TextUtils.isEmpty(clientId)) {
                //清空绑定的clientId值
                PushSPUtil.getInstance().put(context, "clientId", "");
                JDPushManager.unBindClientId(context, 7, clientId, null);

                LogUtils.getInstance().e(TAG, "jdpush推送解绑");
                int deviceType = RomUtil.getDevice();
                if (deviceType == 0
                        || 6 == deviceType) {
                    return;
                }
                String token = getToken(context, RomUtil.getDevice());
                if (!TextUtils.isEmpty(token)) {
                    JDPushManager.unBindClientId(context, deviceType, clientId, token);
                    LogUtils.getInstance().e(TAG, "厂商rom推送解绑");
                }
            }
        } catch (Error e) {
            e.printStackTrace();
        }
    }
}
