package com.jd.push.common.util;

import android.os.Build;

/**
 * Stand-in for the vendor push SDK's ROM detection (com.jd.push.common.util.RomUtil), by the
 * device maker. {@link #getDevice} gives the push channel of the ROM: 1 EMUI, 2 MIUI, 3 Flyme,
 * 4 VIVO, 5 OPPO, 0 any other (the SDK's own connection only).
 */
public class RomUtil {

    public static int getDevice() {
        if (isEMUI()) {
            return 1;
        } else if (isMIUI()) {
            return 2;
        } else if (isFlyme()) {
            return 3;
        } else if (isVIVO()) {
            return 4;
        } else if (isOPPOOs()) {
            return 5;
        }
        return 0;
    }

    public static boolean isEMUI() {
        return maker("huawei") || maker("honor");
    }

    public static boolean isMIUI() {
        return maker("xiaomi");
    }

    public static boolean isFlyme() {
        return maker("meizu");
    }

    public static boolean isVIVO() {
        return maker("vivo");
    }

    public static boolean isOPPOOs() {
        return maker("oppo");
    }

    private static boolean maker(String name) {
        return name.equalsIgnoreCase(Build.MANUFACTURER);
    }
}
