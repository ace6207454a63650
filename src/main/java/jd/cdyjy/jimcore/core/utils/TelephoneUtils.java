/*
 * Holds one process-wide partial wake lock, created on first use from the application context, and
 * reads this app's version name.
 */
package jd.cdyjy.jimcore.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.PowerManager;

/**
 * The device's wake lock (held while the core connects, at most a minute) and the app's version.
 */
public class TelephoneUtils {
    private static PowerManager.WakeLock sWakeLock;

    public static synchronized void acquireWakeLock(Context context) {
        if (sWakeLock == null) {
            PowerManager power = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            sWakeLock = power.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "jimcore:connect");
            // Because the lock is not reference counted, a single release undoes any number of
            // acquires.
            sWakeLock.setReferenceCounted(false);
        }
        // Each acquire restarts a 60 000 ms timeout, after which the system frees the lock even
        // without a release.
        sWakeLock.acquire(60 * 1000L);
    }

    public static synchronized void releaseWakeLock() {
        if (sWakeLock != null && sWakeLock.isHeld()) {
            sWakeLock.release();
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
