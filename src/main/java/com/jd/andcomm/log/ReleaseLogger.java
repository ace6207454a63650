package com.jd.andcomm.log;

/**
 * Release builds keep errors in logcat and drop debug lines.
 */
public class ReleaseLogger extends DebugLogger {
    private static final ReleaseLogger INSTANCE = new ReleaseLogger();

    public static ReleaseLogger getInstance() {
        return INSTANCE;
    }

    @Override
    public void d(String msg) {
    }

    @Override
    public void d(String tag, String msg) {
    }
}
