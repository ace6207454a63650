/*
 * A logcat-backed ILog shared as one instance: the one-argument methods use the andcomm tag, and
 * ReleaseLogger reuses it with its debug lines silenced.
 */
package com.jd.andcomm.log;

import android.util.Log;

/**
 * Logs everything to logcat.
 */
public class DebugLogger implements ILog {
    private static final String TAG = "andcomm";
    private static final DebugLogger INSTANCE = new DebugLogger();

    public static DebugLogger getInstance() {
        return INSTANCE;
    }

    @Override
    public void d(String msg) {
        // String.valueOf turns a null message into the text null before it reaches Log.
        Log.d(TAG, String.valueOf(msg));
    }

    @Override
    public void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    @Override
    public void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    @Override
    public void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    @Override
    public void e(Throwable throwable) {
        // Log.e appends the stack trace after the throwable's text.
        Log.e(TAG, String.valueOf(throwable), throwable);
    }
}
