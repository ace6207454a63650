package com.jd.andcomm.app;

import android.app.Application;

/**
 * Sets up the common library for the main process: the logger and the activity tracking.
 */
public class AppInitial {

    public static void initApp(Application application, boolean isDebug) {
        Ext.init(isDebug);
        application.registerActivityLifecycleCallbacks(new BaseActivityLifecycleCallbacks());
    }
}
