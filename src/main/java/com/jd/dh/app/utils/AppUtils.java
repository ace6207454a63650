/*
 * Static helpers with no state of their own. The device id falls back to a value kept in the app's
 * shared preferences, the version name comes from DeviceUtil, and the install check asks the
 * PackageManager.
 */
package com.jd.dh.app.utils;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.UUID;

/**
 * App and device facts; the methods read the context given to Utils.init.
 */
public class AppUtils {
    private static final String KEY_DEVICE_ID = "device_id";

    /**
     * Keeps Android 9+ from showing its dialog about calls to hidden APIs.
     */
    public static void shieldDetectedAPIDialog() {
        try {
            // Reflection on ActivityThread: the static currentActivityThread gives the running
            // instance, whose mHiddenApiWarningShown flag is set to true.
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method current = activityThread.getDeclaredMethod("currentActivityThread");
            current.setAccessible(true);
            Field shown = activityThread.getDeclaredField("mHiddenApiWarningShown");
            shown.setAccessible(true);
            shown.setBoolean(current.invoke(null), true);
        } catch (Throwable e) {
            Logger.e("AppUtils", e);
        }
    }

    /**
     * The device's Android id, or else an id made once and kept.
     */
    public static String getDeviceId() {
        String id = Settings.Secure.getString(Utils.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null or empty Android id falls through to the stored id.
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences preferences = SharePreferenceUtil.getSharePreference(Utils.getContext());
        id = preferences.getString(KEY_DEVICE_ID, null);
        // The first call with no stored id makes a random UUID and saves it with apply, which
        // writes in the background; later calls read that value back.
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    public static String getAppVersionName() {
        return DeviceUtil.getVersionName();
    }

    public static boolean isInstallApp(String packageName) {
        try {
            // Flags 0 asks for no extra info; only NameNotFoundException is taken to mean not
            // installed.
            Utils.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
