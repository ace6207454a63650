package jd.cdyjy.jimcore.core.ipc_global;

import java.util.Date;

import jd.cdyjy.jimcore.core.utils.DateTimeUtils;

/**
 * The server's clock as an offset from this device's (mTimeDiff, ms), set from the server's time
 * at login and on iq_system_time_get, and handed to the screens' process through the binder.
 */
public class ServerTime {
    public static volatile long mTimeDiff;

    /** Takes the server's time ("yyyy-MM-dd HH:mm:ss"); text that does not parse is ignored. */
    public static void syncServerTime(String datetime) {
        Date date = datetime == null ? null : DateTimeUtils.strToDate(datetime, "yyyy-MM-dd HH:mm:ss");
        if (date != null) {
            mTimeDiff = date.getTime() - System.currentTimeMillis();
            DateTimeUtils.synchrosizedServerTime(datetime);
        }
    }

    /** The server's time now, "yyyy-MM-dd HH:mm:ss". */
    public static String getServerTime() {
        return DateTimeUtils.date2String(new Date(System.currentTimeMillis() + mTimeDiff));
    }
}
