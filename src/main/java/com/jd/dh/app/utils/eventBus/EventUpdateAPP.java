package com.jd.dh.app.utils.eventBus;

/**
 * A forced update finished downloading: the screens ask to install it.
 */
public class EventUpdateAPP {
    private String url;
    private String serverVersionName;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getServerVersionName() {
        return serverVersionName;
    }

    public void setServerVersionName(String serverVersionName) {
        this.serverVersionName = serverVersionName;
    }
}
