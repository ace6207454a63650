package com.jd.stat.common;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Plain stand-in for the security SDK's PermissionUtils2 (not served): whether the app holds a
 * permission.
 */
public final class PermissionUtils2 {

    private PermissionUtils2() {
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
