package com.jd.dh.app.utils;

/**
 * List helpers.
 */
public class ToolUtil {

    /**
     * True for a click that follows the last accepted one too closely.
     */
    public static boolean isFastClick() {
        return KeyBoardUtils.isFastDoubleClick();
    }

    /**
     * An unread count as shown on a badge: above 99 it is "99+".
     */
    public static String formatMsgCountMore99(int count) {
        return count > 99 ? "99+" : String.valueOf(count);
    }
}
