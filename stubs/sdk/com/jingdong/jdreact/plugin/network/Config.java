package com.jingdong.jdreact.plugin.network;

/**
 * Stand-in for the vendor React Native network plug-in's settings
 * (com.jingdong.jdreact.plugin.network.Config): keeps the signed-in pin and the log switch.
 */
public class Config {

    private static String pin;
    private static boolean logEnable;

    public static void setPIN(String pin) {
        Config.pin = pin;
    }

    public static void setLogEnable(boolean logEnable) {
        Config.logEnable = logEnable;
    }
}
