package jd.cdyjy.commonlib;

import android.app.AppGlobals;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the vendor's native key library (JDNDKToolUtil). No key is hidden or decoded here:
 * each mode's key is a random text made on its first use and kept in the application's private
 * preferences, so it stays the same for an install (the IM core encrypts stored settings and its
 * database with it) and differs between installs.
 */
public class JDNDKToolUtil {
    private static final String PREFERENCES = "jd_ndk_tool_keys";

    public static String getInquireKey() {
        return key("inquire");
    }

    public static String getTimlineKey() {
        return key("timline");
    }

    public static String getLiteKey() {
        return key("lite");
    }

    private static synchronized String key(String mode) {
        SharedPreferences sp = AppGlobals.getInitialApplication().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String key = sp.getString(mode, null);
        if (key == null) {
            key = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(mode, key).commit();
        }
        return key;
    }
}
