package com.jd.push.common.util;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

/**
 * Stand-in for the vendor push SDK's notification helper
 * (com.jd.push.common.util.NotificationUtil).
 */
public class NotificationUtil {

    /** Whether the user lets this app post notifications. */
    public static boolean isNotificationOpen(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
