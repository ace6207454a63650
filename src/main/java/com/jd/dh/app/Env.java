/*
 * Static device and client descriptors: model, brand and OS release are read from android.os.Build
 * on each call, while the version name, partner, client and an empty area are fixed strings.
 */
package com.jd.dh.app;

import android.os.Build;

public class Env {
    public static String getVersionName() {
        return "1.0.2";
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String osVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getArea() {
        return "";
    }

    public static String partner() {
        return "Android";
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getClient() {
        return "android";
    }
}
