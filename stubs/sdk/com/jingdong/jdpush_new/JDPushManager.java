package com.jingdong.jdpush_new;

import android.content.Context;

import com.jd.push.common.util.LogUtils;
import com.jingdong.jdpush_new.datahandle.JDPushMsgParse;

/**
 * Stand-in for the vendor push SDK's entry (com.jingdong.jdpush_new.JDPushManager). There is no
 * push server here: registering hands the app this install's device token at once; binding,
 * token reports and open records, which would go to that server, are logged.
 */
public class JDPushManager {

    private static final String TAG = "JDPushManager";

    public static void registerPush(Context context) {
        JDPushMsgParse.getInstance().sendRegistrationPage(context);
    }

    public static void bindClientId(Context context, int deviceType, String clientId, String deviceToken) {
        LogUtils.getInstance().e(TAG, "bind " + clientId + " type " + deviceType + " token " + deviceToken);
    }

    public static void unBindClientId(Context context, int deviceType, String clientId, String deviceToken) {
        LogUtils.getInstance().e(TAG, "unbind " + clientId + " type " + deviceType + " token " + deviceToken);
    }

    public static void registDevToken(Context context, int deviceType, String deviceToken) {
        LogUtils.getInstance().e(TAG, "device token " + deviceToken + " type " + deviceType);
    }

    public static void recordOpenPushInfo(Context context, String msg) {
        LogUtils.getInstance().e(TAG, "opened " + msg);
    }

    public static void disConnect(Context context) {
        LogUtils.getInstance().e(TAG, "disconnect");
    }

    public static void reConnect(Context context) {
        LogUtils.getInstance().e(TAG, "reconnect");
    }
}
