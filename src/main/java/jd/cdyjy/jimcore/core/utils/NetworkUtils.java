/*
 * Answers questions about the device's current network by reading ConnectivityManager's active
 * network afresh on every call: whether one is connected, whether it is wifi, and a coarse class
 * string (wifi, 2G, 3G, 4G or unknown). It can also ask the system to keep wifi awake while the
 * screen is off. No state is kept between calls.
 */
package jd.cdyjy.jimcore.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * The state of this device's network.
 */
public class NetworkUtils {

    /**
     * Null when the connectivity service is unavailable or no network is active; each caller
     * treats null as not connected.
     */
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** ACCESS_TYPE_WIFI, ACCESS_TYPE_2G/3G/4G, or ACCESS_TYPE_UNKNOWN. */
    public static String getNetworkClass(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "ACCESS_TYPE_UNKNOWN";
        }
        // Wifi is decided by the network type before any subtype is read, so a wifi network never
        // reaches the mobile switch.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "ACCESS_TYPE_WIFI";
        }
        // The mobile subtype picks the class: the five listed older technologies map to 2G, LTE to
        // 4G, an unknown subtype to unknown, and any other subtype falls to the 3G default. For
        // example, NETWORK_TYPE_UMTS gives "ACCESS_TYPE_3G".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "ACCESS_TYPE_2G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "ACCESS_TYPE_4G";
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return "ACCESS_TYPE_UNKNOWN";
            default:
                return "ACCESS_TYPE_3G";
        }
    }

    /** Asks that wifi stay on while the screen is off; without the right to change it, nothing changes. */
    public static void setWifiNeverSleep(Context context) {
        // Any exception thrown by the write, such as a refused permission, is only logged at debug
        // level and never reaches the caller.
        try {
            Settings.Global.putInt(context.getContentResolver(), Settings.Global.WIFI_SLEEP_POLICY,
                    Settings.Global.WIFI_SLEEP_POLICY_NEVER);
        } catch (Exception e) {
            LogUtils.d("NetworkUtils", "setWifiNeverSleep: " + e);
        }
    }
}
