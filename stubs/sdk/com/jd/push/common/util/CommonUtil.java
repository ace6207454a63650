package com.jd.push.common.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the vendor push SDK's helpers (com.jd.push.common.util.CommonUtil): the cached
 * application, the install's device token and the running-process check.
 */
public class CommonUtil {

    private static Application application;

    public static void setApplication(Application app) {
        application = app;
    }

    /**
     * The device token of this install: a random text made on first use and kept in the push
     * preferences, so every later call gives the same one.
     */
    public static synchronized String makeDeviceToken(Context context) {
        String token = (String) PushSPUtil.getInstance().get(context, "deviceToken", "");
        if (TextUtils.isEmpty(token)) {
            token = UUID.randomUUID().toString().replace("-", "");
            PushSPUtil.getInstance().put(context, "deviceToken", token);
        }
        return token;
    }

    /** Whether a process of the given name runs now. */
    public static boolean isProessRunning(Context context, String processName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (processName.equals(info.processName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
