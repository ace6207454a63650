package com.jd.jss.sdk.service.config;

import android.content.Context;

/**
 * Stand-in for the storage SDK's ConfigManager: the settings the app gives the storage client (app
 * type, storage host, timeout in milliseconds), shared by the process.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    private int appType;
    private String hostName;
    private int timeout;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, int appType, String hostName, String timeout) {
        this.appType = appType;
        this.hostName = hostName;
        this.timeout = Integer.parseInt(timeout);
    }

    public int getAppType() {
        return appType;
    }

    public String getHostName() {
        return hostName;
    }

    public int getTimeout() {
        return timeout;
    }
}
