package com.jd.push.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the vendor push SDK's preference store (com.jd.push.common.util.PushSPUtil): values
 * are kept in the app's private preferences file "jdpush". Booleans are stored as booleans, every
 * other value as its text.
 */
public class PushSPUtil {

    /** The key under which {@link #putPushService} keeps the app's push receiver class. */
    private static final String KEY_PUSH_SERVICE = "pushService";

    private static final PushSPUtil INSTANCE = new PushSPUtil();

    public static PushSPUtil getInstance() {
        return INSTANCE;
    }

    public void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = preferences(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /** Returns a Boolean when the default is one, else the stored text (or the default). */
    public Object get(Context context, String key, Object defaultValue) {
        SharedPreferences preferences = preferences(context);
        if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        }
        return preferences.getString(key, (String) defaultValue);
    }

    /** Keeps the class name of the receiver that the SDK delivers tokens and messages to. */
    public void putPushService(Context context, String className) {
        put(context, KEY_PUSH_SERVICE, className);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences("jdpush", Context.MODE_PRIVATE);
    }
}
