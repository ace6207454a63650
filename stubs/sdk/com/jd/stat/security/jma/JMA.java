package com.jd.stat.security.jma;

import android.content.Context;

import logo.DataCollector;
import logo.DeviceUtils;

/**
 * Plain stand-in for the security SDK's JMA (not served). The soft fingerprint is the JSON of what
 * the app's own logo.DataCollector gathers; nothing else is collected and nothing is sent.
 */
public final class JMA {

    private JMA() {
    }

    public static String getSoftFingerprint(Context context) {
        return DeviceUtils.toJsonString(DataCollector.getInstance(context).collectAll());
    }
}
