/*
 * Reads and writes strings in the preferences that SharePreferenceUtil.getSharePreference gives
 * for the context.
 */
package com.jd.dh.app.utils;

import android.content.Context;

/**
 * Strings in the app's global preferences.
 */
public class PreferencesUtils {

    public static String getString(Context context, String key) {
        // A missing key gives null.
        return SharePreferenceUtil.getSharePreference(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        // apply saves to disk in the background.
        SharePreferenceUtil.getSharePreference(context).edit().putString(key, value).apply();
    }
}
