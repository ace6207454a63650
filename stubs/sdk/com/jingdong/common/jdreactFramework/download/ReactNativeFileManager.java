package com.jingdong.common.jdreactFramework.download;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the vendor React Native framework's plug-in files
 * (com.jingdong.common.jdreactFramework.download.ReactNativeFileManager): a plug-in is installed
 * when the folder files/jdreact/NAME exists in the app's private storage.
 */
public class ReactNativeFileManager {

    /** The installed plug-in of that name, or null when there is none. */
    public static PluginVersion getPluginDir(Context context, String pluginName) {
        File dir = new File(new File(context.getFilesDir(), "jdreact"), pluginName);
        if (!dir.isDirectory()) {
            return null;
        }
        PluginVersion version = new PluginVersion();
        version.pluginDir = dir.getPath();
        return version;
    }
}
