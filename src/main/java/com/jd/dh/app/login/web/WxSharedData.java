/*
 * Serializable holder for a share payload. The constructor sets the link, title, text and icon
 * URL.
 */
package com.jd.dh.app.login.web;

import android.graphics.Bitmap;

import java.io.Serializable;

public class WxSharedData implements Serializable {
    public String sharedLink;
    public String sharedTitle;
    public String sharedContent;
    public String sharedIconUrl;
    /**
     * The constructor does not set this field, so it stays null until assigned directly.
     */
    public Bitmap sharedIconBitmap;

    public WxSharedData(String sharedLink, String sharedTitle, String sharedContent, String sharedIconUrl) {
        this.sharedLink = sharedLink;
        this.sharedTitle = sharedTitle;
        this.sharedContent = sharedContent;
        this.sharedIconUrl = sharedIconUrl;
    }
}
