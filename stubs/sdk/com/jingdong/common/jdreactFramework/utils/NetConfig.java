package com.jingdong.common.jdreactFramework.utils;

/**
 * Stand-in for the vendor React Native framework's network settings
 * (com.jingdong.common.jdreactFramework.utils.NetConfig): keeps the values the app starts it with.
 */
public class NetConfig {

    private static String appId;
    private static String client;
    private static String secretKey;

    public static void init(String appId, String client, String secretKey) {
        NetConfig.appId = appId;
        NetConfig.client = client;
        NetConfig.secretKey = secretKey;
    }
}
