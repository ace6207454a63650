package com.jingdong.common.jdreactFramework;

import android.content.Context;

/**
 * Stand-in for the vendor's React Native host framework entry
 * (com.jingdong.common.jdreactFramework.JDReactHelper): one instance that holds the application
 * context and the callback the app registers.
 */
public class JDReactHelper {

    private static final JDReactHelper INSTANCE = new JDReactHelper();

    private Context applicationContext;
    private boolean debug;
    private JDReactHelperCallback callback;

    /** The app's hooks into the framework; the app keeps every default. */
    public abstract static class JDReactHelperCallback {
    }

    /** Gives the one instance (the name is the framework's). */
    public static JDReactHelper newInstance() {
        return INSTANCE;
    }

    public void init(Context context, boolean debug) {
        this.applicationContext = context.getApplicationContext();
        this.debug = debug;
    }

    public void setJDReactHelperCallback(JDReactHelperCallback callback) {
        this.callback = callback;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
