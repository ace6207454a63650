/*
 * Converts dp to whole pixels and passes width queries on to ScreenUtils.
 */
package com.jd.dh.app.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen sizes in pixels.
 */
public class ScreenUtil {

    public static int dip2px(float dp) {
        // Uses the system density and rounds: 1.5 dp at density 3.0 gives round(4.5) = 5.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return ScreenUtils.getDeviceWidth(context);
    }
}
