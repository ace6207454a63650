/*
 * Holds one logger for the whole process: init(true) installs the debug logger, init(false)
 * changes nothing, and getLogger() installs the release logger on first use if none was set.
 */
package com.jd.andcomm.app;

import com.jd.andcomm.log.DebugLogger;
import com.jd.andcomm.log.ILog;
import com.jd.andcomm.log.ReleaseLogger;

public class Ext {
    private static ILog sLogInstance = null;

    public static void init(boolean isDebug) {
        if (isDebug) {
            sLogInstance = DebugLogger.getInstance();
        }
    }

    public static ILog getLogger() {
        if (sLogInstance == null) {
            sLogInstance = ReleaseLogger.getInstance();
        }
        return sLogInstance;
    }
}
