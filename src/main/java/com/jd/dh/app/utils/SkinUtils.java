/*
 * Returns fixed colour strings for the title bar, page background, home text and both main tab
 * states.
 */
package com.jd.dh.app.utils;

import android.content.Context;

/**
 * The app's skin colours, as "#RRGGBB" text.
 */
public class SkinUtils {
    /**
     * The title, the page background and the selected main tab all share it, so changing it
     * recolours all three.
     */
    private static final String BLUE = "#2A83E1";

    public static String getTitleBgColor(Context context) {
        return BLUE;
    }

    public static String getPageBgColor(Context context) {
        return BLUE;
    }

    public static String getHomeTextColor(Context context) {
        return "#333333";
    }

    public static String getMainTableSelectColor(Context context) {
        return BLUE;
    }

    public static String getMainTableDefaultColor(Context context) {
        return "#999999";
    }
}
