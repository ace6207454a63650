/*
 * Starts two device-fingerprint SDKs and combines their results. Each initAsync overload starts
 * LogoManager's background init for a server location and calls SecurityInit.init with
 * TrackBaseData. getMergeLogo then reads LogoManager's logo and JMA's soft fingerprint and returns
 * both as a JSON string under the keys devicefinger and jmafinger.
 */
package com.jd.dh.app.utils;

import android.content.Context;
import android.util.Log;

import com.jd.sec.LogoManager;
import com.jd.stat.security.SecurityInit;
import com.jd.stat.security.TrackBaseData;
import com.jd.stat.security.jma.JMA;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备指纹工具类
 *
 */
public final class DeviceFingerUtils {

    /**
     * 初始化设备指纹配置
     */
    public static void initAsync(Context appContext, LogoManager.ServerLocation location, TrackBaseData trackBaseData) {
        LogoManager.getInstance(appContext)
                .initInBackground(location);

        SecurityInit.init(appContext, trackBaseData, false, false);
    }

    /**
     * 初始化设备指纹信息
     * 默认CHA服务器
     */
    public static void initAsync(Context appContext) {
        initAsync(appContext, LogoManager.ServerLocation.CHA);
    }

    /**
     * 初始化设备指纹信息
     */
    public static void initAsync(Context appContext, LogoManager.ServerLocation location) {
        LogoManager.getInstance(appContext)
                .initInBackground(location);

        // This overload builds TrackBaseData from fixed literal strings with remote configuration
        // enabled, instead of taking it from the caller.
        TrackBaseData trackBaseData = new TrackBaseData.TrackBaseDataBuilder()
                .partner("partner")
                .deviceCode("devicecode")
                .subunionId("subunionId")
                .unionId("unionId")
                .pin("pin")
                .useRemoteConfig(true)
                .build();
        SecurityInit.init(appContext, trackBaseData, false, false);
    }

    /**
     * 获取综合设备指纹信息
     */
    public static String getMergeLogo(Context appContext) {
        String deviceFinger = LogoManager.getInstance(appContext).getLogo();
        String jmaFinger = JMA.getSoftFingerprint(appContext);
        Log.d("LogoManager", "devicefinger = " + deviceFinger);
        Log.d("LogoManager", "jmafinger = " + jmaFinger);
        JSONObject jsonObject = new JSONObject();
        try {
            // org.json drops a key whose value is null, so a missing fingerprint leaves its key
            // out. If both are missing, the result is "{}".
            jsonObject.put("devicefinger", deviceFinger);
            jsonObject.put("jmafinger", jmaFinger);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }
}
