package com.jingdong.common.jdreactFramework.download;

/**
 * Stand-in for the vendor React Native framework's installed plug-in record
 * (com.jingdong.common.jdreactFramework.download.PluginVersion): the folder holding its bundle.
 */
public class PluginVersion {

    public String pluginDir;
}
