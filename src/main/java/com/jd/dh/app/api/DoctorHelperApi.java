/*
 * Holds static endpoint hosts, fixed H5 page links and shared request parameters. getBaseMap
 * copies commonParams into a fresh map and adds a timestamp and a request id, so the returned map
 * can be changed without touching the shared one. The static strings that are not final can be
 * reassigned at runtime.
 */
package com.jd.dh.app.api;

import java.util.HashMap;
import java.util.Map;

/**
 * 接口服务
 */
public class DoctorHelperApi {

    /**
     * Actual service address 正式服务器地址
     */
    public static String BASE_URL = "https://app-gateway.example";
    /**
     * Not final, so this value can be replaced at runtime like BASE_URL.
     */
    public static String H5_CALLBACK_URL = "https://callback-host.example";
    public static String cookiesKey = "";

    /**
     * 专家证书页-H5跳转地址
     */
    public static final String H5_JD_CERTIFICATION = "https://promo-pages.example/mall/active/2Wd7rWEAjqo2yJGCq9ztpygWfgaM/index.html";
    /**
     * 证书-年度续签
     */
    public static final String H5_JD_DOCTOR_ANNUAL_KEY = "annual";


    /**
     * 隐私策略H5
     */
    public static final String H5_PRIVACY_POLICY = "https://agreements.example/userAgreement?agreementId=FWXY202000002";


    /***
     * 服务协议H5
     */
    public static final String H5_SERVICE_AGREEMENT = "https://agreements.example/userAgreement?agreementId=FWXY202000003";

    /**
     * 登录协议H5
     */
    public static final String H5_LOGIN_AGREEMENT = "https://info-pages.example/s/infoDetail/204550";

    /**
     * Shared static map. getBaseMap copies its entries into each map it returns.
     */
    public static Map<String, String> commonParams = new HashMap<>();

    public static HashMap<String, String> getBaseBodyDataMap() {

        // A new empty map on every call, so callers never share state through it.
        HashMap<String, String> baseBodyDataMap = new HashMap<>();
        return baseBodyDataMap;
    }


    public static Map<String, String> getBaseMap() {
        Map<String, String> baseBodyDataMap = new HashMap<>();
        for (String key : commonParams.keySet()) {
            baseBodyDataMap.put(key, commonParams.get(key));
        }
        // Added after the copy, so this overrides any timestamp key held in commonParams.
        baseBodyDataMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
        // Appends a second clock reading to the uuid entry: uuid abc at millisecond 1000 gives
        // abc1000. Without a uuid key, the id starts with the text null.
        baseBodyDataMap.put("requestId", baseBodyDataMap.get("uuid") + String.valueOf(System.currentTimeMillis()));
        return baseBodyDataMap;
    }


}
