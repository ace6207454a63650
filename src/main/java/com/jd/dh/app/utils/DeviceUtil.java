/*
 * Static lookups of app and device details: version name and code, manifest channel, device id, OS
 * version, brand and model, fixed app and vendor ids, and the current network type. The package
 * lookups go through DoctorHelperApplication.instance, so that static instance must be set before
 * they are called. getNetworkType uses the Context passed in.
 */
package com.jd.dh.app.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.jd.dh.app.DoctorHelperApplication;

public class DeviceUtil {

    /**
     * 版本名称
     */
    public static String getVersionName() {
        PackageManager pkManager = DoctorHelperApplication.instance.getPackageManager();
        ApplicationInfo applicationInfo = DoctorHelperApplication.instance.getApplicationInfo();
        // Returned unchanged when the package lookup throws NameNotFoundException.
        String versionName = "Unknow";
        try {
            versionName = pkManager.getPackageInfo(
                    applicationInfo.packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    /**
     * 版本号
     */
    public static int getVersionCode() {
        PackageManager pkManager = DoctorHelperApplication.instance.getPackageManager();
        ApplicationInfo applicationInfo = DoctorHelperApplication.instance.getApplicationInfo();
        // Stays 0 when the package lookup fails.
        int versionCode = 0;
        try {
            versionCode = pkManager.getPackageInfo(
                    applicationInfo.packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    /**
     * 渠道名称，
     */
    public static String getChannelName() {
        // Stays null when the package manager, the application info or its meta-data bundle is
        // missing, or when the lookup throws.
        String ChannelName = null;
        try {
            PackageManager packageManager = DoctorHelperApplication.instance.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.
                        getApplicationInfo(DoctorHelperApplication.instance.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        ChannelName = applicationInfo.metaData.getString("");
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ChannelName;
    }

    public static String getDeviceId() {
        // Delegates to AppUtils, so the id's format and source come from there.
        return AppUtils.getDeviceId();
    }


    /**
     * android
     */
    public static String getClientType() {
        return "android";
    }


    /**
     * 操作系统版本
     */
    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 手机品牌
     */
    public static String getOSBRand() {
        return Build.BRAND;
    }

    /**
     * 手机型号
     */
    public static String getOSModel() {
        return Build.MODEL;
    }


    /**
     * Returns a fixed value regardless of the installed build; getVenderId below likewise returns
     * a constant.
     */
    public static long getAppIdForVersion() {
        return 203;
    }


    /**
     * 供应商ID
     */
    public static long getVenderId() {
        return 8888;
    }

    /**
     * 网络类型
     */
    public static String getNetworkType(Context context) {
        // The result is one of nono_connect, wifi, 4G, 3G or 2G. nono_connect covers both the case
        // with no active network and an active network that is neither Wi-Fi nor mobile, because
        // only those two types change the default.
        ConnectivityManager connetManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connetManager.getActiveNetworkInfo();

        String type = "nono_connect";
        if (activeNetInfo != null) {
            int nType = activeNetInfo.getType();

            if (nType == ConnectivityManager.TYPE_WIFI) {
                type = "wifi";
            } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                int nSubType = activeNetInfo.getSubtype();
                TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);

                // Non-roaming LTE is the only case reported as 4G.
                if (nSubType == TelephonyManager.NETWORK_TYPE_LTE
                        && !telephonyManager.isNetworkRoaming()) {
                    type = "4G";
                } else if (nSubType == TelephonyManager.NETWORK_TYPE_UMTS
                        || nSubType == TelephonyManager.NETWORK_TYPE_HSDPA
                        || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0
                        && !telephonyManager.isNetworkRoaming()) {
                    type = "3G";
                } else if (nSubType == TelephonyManager.NETWORK_TYPE_GPRS
                        || nSubType == TelephonyManager.NETWORK_TYPE_EDGE
                        || nSubType == TelephonyManager.NETWORK_TYPE_CDMA
                        && !telephonyManager.isNetworkRoaming()) {
                    // This branch and the final else both yield 2G, so every mobile subtype not
                    // matched as 4G or 3G, including unknown ones, reports 2G.
                    type = "2G";
                } else {
                    type = "2G";
                }
            }
        }

        return type;
    }
}
