/*
 * Registers a React Native module named "DataStatisticsModule" that exposes no @ReactMethod, so JS
 * can find it but call nothing on it.
 */
package com.jd.dh.app.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * 统计类ReactModule
 */

public class JDReactDataStatisticsModule extends ReactContextBaseJavaModule {

    public static final String TAG = "DataStatisticsModule";

    public JDReactDataStatisticsModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return TAG;
    }

}
