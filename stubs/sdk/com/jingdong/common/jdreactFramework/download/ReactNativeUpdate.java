package com.jingdong.common.jdreactFramework.download;

/**
 * Stand-in for the vendor React Native framework's updater
 * (com.jingdong.common.jdreactFramework.download.ReactNativeUpdate). React Native's native
 * libraries are not loaded here and there is no plug-in server, so there is nothing to unpack and
 * nothing to update.
 */
public class ReactNativeUpdate {

    private static final ReactNativeUpdate INSTANCE = new ReactNativeUpdate();

    public static ReactNativeUpdate getInstance() {
        return INSTANCE;
    }

    /** Would unpack React Native's native libraries; they are not used here. */
    public void reactUnzipSo() {
    }

    /** Would ask the plug-in server for newer plug-ins; there is none, so none is new. */
    public void checkUpdate() {
    }
}
