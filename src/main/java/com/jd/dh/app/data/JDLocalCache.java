/*
 * Wraps one named preferences file: reads return the stored value or the given default, and writes
 * go through apply.
 */
package com.jd.dh.app.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept on the device in their own preferences file.
 */
public class JDLocalCache {
    private final SharedPreferences preferences;

    public JDLocalCache(Context context, String name) {
        // Two instances made with the same name share one file and see each other's values.
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates memory at once and writes to disk later, so a read right after already
        // sees the new value.
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
