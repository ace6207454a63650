package jd.cdyjy.jimcore.tools;

/**
 * Time stamps of the core's recurring work in its preferences, e.g. "has an hour passed since the
 * last tracker request?".
 */
public class CorePrefUtils {

    /** Whether more than interval ms passed since rememberTimeNow(key) (true if never). */
    public static boolean checkExpired(String key, long interval) {
        return System.currentTimeMillis() - GlobalUtils.getPref().getLong(key, 0) > interval;
    }

    public static void rememberTimeNow(String key) {
        GlobalUtils.getPref().put(key, System.currentTimeMillis());
    }

    /** checkExpired, and when so the time is remembered at once. */
    public static boolean checkExpiredAndRememberTime(String key, long interval) {
        boolean expired = checkExpired(key, interval);
        if (expired) {
            rememberTimeNow(key);
        }
        return expired;
    }
}
