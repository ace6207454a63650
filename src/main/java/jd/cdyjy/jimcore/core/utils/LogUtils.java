/*
 * Sends log lines to logcat and, when file output is on, appends each line with time, level and
 * tag to a file named after the package in the given folder. Every level goes through the LOG gate
 * first, and file writing is serialized.
 */
package jd.cdyjy.jimcore.core.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * IM core log: to logcat while {@link #LOG} is on, and also to a file under the given folder
 * when printing to file is switched on.
 */
public class LogUtils {
    /**
     * Gates both outputs: with LOG off, nothing is written even if file printing is on.
     */
    public static boolean LOG = false;

    private static boolean sPrintToFile;
    private static File sLogFile;

    /**
     * Must be called before file output starts, as it sets the file; calling it again moves
     * logging to the new folder.
     */
    public static void setNeedPrintToFile(Context context, boolean needPrint, String dir, boolean append) {
        sPrintToFile = needPrint;
        sLogFile = new File(dir, context.getPackageName() + ".log");
        // The old log is deleted only when printing is on and appending is not asked for.
        if (needPrint && !append) {
            sLogFile.delete();
        }
    }

    public static void d(String msg) {
        d("LogUtils", msg);
    }

    public static void e(String msg) {
        e("LogUtils", msg);
    }

    public static void w(String msg) {
        w("LogUtils", msg);
    }

    public static void d(String tag, String msg) {
        if (LOG) {
            Log.d(tag, msg);
            toFile("D", tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (LOG) {
            Log.i(tag, msg);
            toFile("I", tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (LOG) {
            Log.w(tag, msg);
            toFile("W", tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (LOG) {
            Log.e(tag, msg);
            toFile("E", tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        // Goes through e(tag, msg), so the trace is gated by LOG and written like any error line.
        e(tag, msg + "\n" + Log.getStackTraceString(tr));
    }

    /**
     * Synchronized so lines from several threads are not mixed; the file is opened in append mode
     * for each line.
     */
    private static synchronized void toFile(String level, String tag, String msg) {
        if (!sPrintToFile || sLogFile == null) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(sLogFile, true)) {
            writer.write(time + " " + level + "/" + tag + ": " + msg + "\n");
        } catch (Exception e) {
            // Any write failure switches file output off until setNeedPrintToFile is called again.
            sPrintToFile = false;
        }
    }
}
