package com.jd.dh.app.utils;

import android.text.TextUtils;

/**
 * Picture addresses: the servers keep uploaded pictures as paths relative to the image host
 * (CommonRepository.upload strips it), and local pictures travel as file URIs.
 */
public class JfsImgUtil {
    private static final String IMG_HOST = "https://img.image-cdn.example/yiyaoapp/";
    private static final String FILE_SCHEME = "file://";

    /**
     * A full URL for a path the server gave; full URLs and empty paths stay as they are.
     */
    public static String getHttpUrl(String path) {
        if (TextUtils.isEmpty(path) || path.startsWith("http:") || path.startsWith("https:")) {
            return path;
        }
        return IMG_HOST + (path.startsWith("/") ? path.substring(1) : path);
    }

    /**
     * A file URI for a local path.
     */
    public static String getLocalUrl(String path) {
        if (TextUtils.isEmpty(path) || path.startsWith(FILE_SCHEME)) {
            return path;
        }
        return FILE_SCHEME + path;
    }
}
