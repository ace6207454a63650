/*
 * Reports three signs of being under test or debug: the platform's monkey flag, a nonzero
 * TracerPid in this process's /proc status, and the platform's debugger-connection flag. The
 * checks are independent and keep no state.
 */
package com.jd.stat.common;

import android.app.ActivityManager;
import android.os.Debug;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public final class AntiDebugChecker {
    /**
     * This prefix is matched case-insensitively at the start of a status line, and the number is
     * read from just past it plus one separator character.
     */
    private static String tracerPidKey = "TracerPid";

    /**
     * 检查是否处于测试状态
     */
    public static boolean isMonkey() {
        return ActivityManager.isUserAMonkey();
    }


    /**
     * 检查系统的调试器运行状态(TracerPid)
     */
    public static boolean isTraced() {
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/self/status")), 1000);
            String line;
            while ((line = br.readLine()) != null) {
                if (line.length() > tracerPidKey.length() && line.substring(0, tracerPidKey.length()).equalsIgnoreCase(tracerPidKey)) {
                    // For example, "TracerPid:\t1234" leaves "\t1234" after index 10, which trims
                    // to "1234" and decodes to 1234, so the method returns true; a value of 0
                    // gives false.
                    int tpid = Integer.decode(line.substring(tracerPidKey.length() + 1).trim());
                    if (tpid > 0) {
                        return true;
                    }
                    // Only the first matching line is examined, and a zero there ends the search.
                    break;
                }
            }
        } catch (Exception e) {
            // Any failure to open, read or parse lands here, and the method then reports not
            // traced.
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * 检查调试器是否处于连接状态
     */
    public static boolean isDebuggerConnected() {
        return Debug.isDebuggerConnected();
    }

}
