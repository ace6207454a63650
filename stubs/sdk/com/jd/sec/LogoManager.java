package com.jd.sec;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Plain stand-in for the device-fingerprint SDK's LogoManager (not served). It contacts no server
 * and collects nothing: the "logo" is a random identifier made on first use and kept in the app's
 * private preferences, so it stays the same for an install.
 */
public final class LogoManager {

    /** Fingerprint server regions; the stand-in talks to none of them. */
    public enum ServerLocation {
        CHA
    }

    private static final String PREFS = "logo_manager";
    private static final String KEY_LOGO = "logo";
    private static LogoManager instance;

    private final Context context;

    private LogoManager(Context context) {
        this.context = context;
    }

    public static synchronized LogoManager getInstance(Context context) {
        if (instance == null) {
            instance = new LogoManager(context.getApplicationContext());
        }
        return instance;
    }

    /** Makes the identifier now, so that later getLogo calls find it. */
    public void initInBackground(ServerLocation location) {
        getLogo();
    }

    public synchronized String getLogo() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String logo = prefs.getString(KEY_LOGO, null);
        if (logo == null) {
            logo = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_LOGO, logo).apply();
        }
        return logo;
    }
}
