package com.jd.dh.app.utils;

import android.content.Context;

/**
 * Holds the application context for the helpers that are called without one.
 */
public class Utils {
    private static Context context;

    public static void init(Context context) {
        Utils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
