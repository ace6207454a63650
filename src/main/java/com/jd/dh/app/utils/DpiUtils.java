package com.jd.dh.app.utils;

/**
 * dp to pixels with the screen's density, for code that has no Context.
 */
public class DpiUtils {

    public static int dpToPx(int dp) {
        return ScreenUtil.dip2px(dp);
    }
}
