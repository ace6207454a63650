package com.jd.stat.common.util;

import android.util.Log;

/**
 * Plain stand-in for the security SDK's Logger2 (not served): writes to the debug log.
 */
public final class Logger2 {

    private Logger2() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
