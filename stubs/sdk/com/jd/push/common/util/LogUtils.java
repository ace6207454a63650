package com.jd.push.common.util;

import android.util.Log;

/**
 * Stand-in for the vendor push SDK's logger (com.jd.push.common.util.LogUtils): writes to the
 * Android log.
 */
public class LogUtils {

    private static final LogUtils INSTANCE = new LogUtils();

    public static LogUtils getInstance() {
        return INSTANCE;
    }

    public void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
