/*
 * Holds one link's title, colors, url and click action. CustomClickUrlSpan reads the
 * package-visible normalColor and clickRunnable, and clickRunnable may be null.
 */
package com.jd.dh.app.utils;

/**
 * 富文本网址类
 */
class LinkInfo {
    private String title;
    private int readColor;
    int normalColor;
    private String url;
    Runnable clickRunnable;

    public LinkInfo(String title, int normalColor, int readColor, String url, Runnable clickRunnable) {
        this.title = title;
        this.normalColor = normalColor;
        this.readColor = readColor;
        this.url = url;

        this.clickRunnable = clickRunnable;
    }
}
