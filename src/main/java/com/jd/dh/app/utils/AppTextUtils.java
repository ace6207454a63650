package com.jd.dh.app.utils;

/**
 * Text helpers.
 */
public class AppTextUtils {

    /**
     * The first maxLength characters of text; null gives "".
     */
    public static String spilitSubString(String text, int maxLength) {
        if (text == null) {
            return "";
        }
        return text.length() > maxLength ? text.substring(0, maxLength) : text;
    }
}
