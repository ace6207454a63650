/*
 * Holds, as one Serializable value, the settings of a web screen. The constructor sets only url,
 * title and needLogin. The other fields keep their defaults until a setter runs: needClose true,
 * the remaining flags false and the references null.
 */
package com.jd.dh.app.login.web;

import java.io.Serializable;

/**
 * What WebViewActivity opens: the page, its title and how the screen treats it. The page closes
 * through its close menu unless needClose is turned off.
 */
public class WebDesc implements Serializable {
    private String url;
    private String title;
    private boolean needLogin;
    /**
     * This is the only field that does not start at the language default, and the constructor
     * leaves it alone.
     */
    private boolean needClose = true;
    private boolean share;
    private boolean fixedTitle;
    private String tag;
    /**
     * Because WebDesc is Serializable, a non-null value here must itself be serializable, or
     * writing a WebDesc fails with NotSerializableException.
     */
    private WxSharedData sharedData;
    private String targetActivityName;

    public WebDesc(String url, String title, boolean needLogin) {
        this.url = url;
        this.title = title;
        this.needLogin = needLogin;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The title is fixed at construction, since no setter exists for it.
     */
    public String getTitle() {
        return title;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
    }

    public boolean isNeedClose() {
        return needClose;
    }

    public void setNeedClose(boolean needClose) {
        this.needClose = needClose;
    }

    public boolean isShare() {
        return share;
    }

    public void setShare(boolean share) {
        this.share = share;
    }

    public boolean isFixedTitle() {
        return fixedTitle;
    }

    public void setFixedTitle(boolean fixedTitle) {
        this.fixedTitle = fixedTitle;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public WxSharedData getSharedData() {
        return sharedData;
    }

    public void setSharedData(WxSharedData sharedData) {
        this.sharedData = sharedData;
    }

    /**
     * The activity to open after the page closes (LoginUtil's GOTO_TARGET).
     */
    public String getTargetActivityName() {
        return targetActivityName;
    }

    public void setTargetActivityName(String targetActivityName) {
        this.targetActivityName = targetActivityName;
    }
}
