package com.jd.jss.sdk.service.utils;

import android.util.Log;

/**
 * Stand-in for the storage SDK's LogUtils: writes to Android's log.
 */
public class LogUtils {
    private static final String TAG = "JSS-SDK";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
