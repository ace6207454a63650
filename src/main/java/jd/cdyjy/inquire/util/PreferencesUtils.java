/*
 * Stores and reads typed values in one private SharedPreferences file, and builds per-user keys by
 * putting the logged-in user's pin in front. Each put method opens an editor and commits it at
 * once. The expiry helpers store the current time as a string under a user-scoped key, and compare
 * it later through DateTimeUtils. putNowVer keeps the last seen version and tells a listener when
 * the version goes up.
 */
package jd.cdyjy.inquire.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import jd.cdyjy.jimcore.App;
import jd.cdyjy.jimcore.core.ipc_global.MyInfo;
import jd.cdyjy.jimcore.core.tcp.UserInfo;
import jd.cdyjy.jimcore.core.utils.DateTimeUtils;
import jd.cdyjy.jimcore.core.utils.LogUtils;

public final class PreferencesUtils {

    public static final String TAG = PreferencesUtils.class.getSimpleName();

    /**
     * Every accessor opens this same file in private mode through App.getAppContext(), so any
     * value written by a put method is read back by the matching get method.
     */
    private static String preference_name = "JDddPref";

    private static int mode = Context.MODE_PRIVATE;

    private static Context paramContext() {
        return App.getAppContext();
    }

    private static UserInfo getMyInfo() {
        return MyInfo.mMy;
    }

    /**
     * 移除 shareprefer 属性
     */
    public static void remove(String key) {
        // An empty or null key is only logged; the removal and commit still run with that key.
        if (TextUtils.isEmpty(key)) {
            LogUtils.d(TAG, "null.key=" + key);
        }

        SharedPreferences.Editor localEditor = paramContext().getSharedPreferences(preference_name, mode).edit();
        localEditor.remove(key);
        // commit() persists the change on the calling thread before it returns.
        localEditor.commit();
    }

    public static void putString(String key, String value) {
        // An empty key or value is only logged. The write is skipped only when key is null, so an
        // empty value is still stored.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            LogUtils.d(TAG, "null.key=" + key + "  #  value=" + value);
        }

        if (key != null) {
            SharedPreferences.Editor localEditor = paramContext().getSharedPreferences(preference_name, mode).edit();
            localEditor.putString(key, value);
            localEditor.commit();
        }
    }

    public static String getString(String key, String defaultValue) {
        SharedPreferences settings = paramContext().getSharedPreferences(preference_name, mode);
        String jStr = settings.getString(key, defaultValue);
        return jStr;
    }

    public static String getString(String key) {
        // Returns null when nothing has been stored under the key.
        return getString(key, null);
    }

    public static void putBoolean(String key, boolean value) {
        if (TextUtils.isEmpty(key)) {
            LogUtils.d(TAG, "null.key=" + key + "  #  value=" + value);
        }

        if (key != null) {
            SharedPreferences.Editor localEditor = paramContext().getSharedPreferences(preference_name, mode).edit();
            localEditor.putBoolean(key, value);
            localEditor.commit();
        }
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return paramContext().getSharedPreferences(preference_name, mode).getBoolean(key, defaultValue);
    }

    public static boolean getBoolean(String key) {
        // A missing key reads as false.
        return getBoolean(key, false);
    }

    public static void putInt(String key, int value) {
        if (TextUtils.isEmpty(key)) {
            LogUtils.d(TAG, "null.key=" + key + "  #  value=" + value);
        }

        if (key != null) {
            SharedPreferences.Editor localEditor = paramContext().getSharedPreferences(preference_name, mode).edit();
            localEditor.putInt(key, value);
            localEditor.commit();
        }
    }

    public static int getInt(String key, int defaultValue) {
        return paramContext().getSharedPreferences(preference_name, mode).getInt(key, defaultValue);
    }

    public static int getInt(String key) {
        // A missing key reads as -1, which callers cannot tell apart from a stored -1.
        return getInt(key, -1);
    }

    public static void putLong(String key, long value) {
        if (TextUtils.isEmpty(key)) {
            LogUtils.d(TAG, "null.key=" + key + "  #  value=" + value);
        }

        if (key != null) {
            SharedPreferences.Editor localEditor = paramContext().getSharedPreferences(preference_name, mode).edit();
            localEditor.putLong(key, value);
            localEditor.commit();
        }
    }

    public static long getLong(String key, long defaultValue) {
        return paramContext().getSharedPreferences(preference_name, mode).getLong(key, defaultValue);
    }

    /**
     * With a logged-in user whose pin is "abc", key "sync_flow" becomes "abc-sync_flow"; with no
     * user or an empty pin, the key is returned unchanged.
     */
    public static String checkKey(String key) {
        StringBuffer sbKey = new StringBuffer();
        // 有登录用户时以 pin 作为 key 前缀
        UserInfo myInfo = getMyInfo();
        if (myInfo != null && !TextUtils.isEmpty(myInfo.pin)) {
            sbKey.append(myInfo.pin).append("-").append(key);
        }else{
            sbKey.append(key);
        }
        return sbKey.toString();
    }

    /**
     * Only when the scoped key counts as expired is the current time stored under it. A true
     * result therefore starts a new period, and later calls stay false until getTimeInterval
     * reports a positive value again.
     */
    public static boolean checkExpiredAndRememberTime(String key, int expire_time) {
        String checkAfterKey = checkKey(key);
        boolean ret = checkExpired2(checkAfterKey, expire_time);
        if (ret)
            rememberTimeNow2(checkKey(key));

        return ret;
    }

    private static void rememberTimeNow2(String key) {
        putString(key, DateTimeUtils.getFullDateTimeEN());
    }

    private static boolean checkExpired2(String key, int expire_time) {
        String lastTime = getString(key);

        // True when no time is stored (or an empty string is), or when
        // DateTimeUtils.getTimeInterval of the stored time and expire_time is positive.
        return TextUtils.isEmpty(lastTime) || (DateTimeUtils.getTimeInterval(lastTime, expire_time) > 0);
    }

    /**
     * These public versions apply checkKey themselves, so callers pass the bare key; a key that
     * already has the prefix gets the pin added a second time.
     */
    public static void rememberTimeNow(String key) {
        putString(checkKey(key), DateTimeUtils.getFullDateTimeEN());
    }

    public static boolean checkExpired(String key, int expire_time) {
        String lastTime = getString(checkKey(key));
        return TextUtils.isEmpty(lastTime) || (DateTimeUtils.getTimeInterval(lastTime, expire_time) > 0);
    }

    /**
     * sync_flow.expire.时间戳
     */
    public static final String EXPIRE_KEY_SYNC_FLOW = "sync_flow";


    /**
     * voip type
     */
    public static final String VOIP_SINGLE_TYPE = "voip_type";
    public static final String VOIP_SINGLE_UID = "voip_uid";
    public static final String VOIP_GID = "voip_gid";
    public static final String VOIP_GID_ROSTERS="voip_gid_rosters";

    /**
     * 联系人列表显示模式
     */
    public static final String CONTACTS_LIST_MODE = "my_contact_list_mode";
    /**
     * 所有联系人
     */
    public static final int CONTACTS_LIST_MODE_ALL_CONTACT = 0;
    /**
     * 群组联系人
     */
    public static final int CONTACTS_LIST_MODE_GROUP = 1;
    /**
     * 动态版本
     */
    public final static String VER_KEY = "timline.ver";

    /**
     * putNowVer calls this with the stored and the new version, only when the stored version is
     * positive and lower.
     */
    public interface VerUpgradeListener {
        void onUpgrade(int oldVer, int newVer);
    }

    /**
     * 强制登出
     */
    public final static String KEY_FORCE_LOGOUT = "force_logout";

    /**
     * 手势登录错误次数
     */
    public final static String GESTURE_RETRY_COUNT = "gesture_retry_time";


    /**
     * 是否关闭进程
     */
    public final static String KILL_ME = "kill_me";
    //================================================================================================
    //                  动态版本更新
    //================================================================================================

    private static int getOldVer() {
        // A missing version reads as 0, so the first run after install gives no upgrade callback.
        return getInt(VER_KEY, 0);
    }

    public static void putNowVer(int ver, VerUpgradeListener listener) {
        int oldVer = getOldVer();
        // If 3 is stored and ver is 5, onUpgrade(3, 5) fires; if 0 or 5 is stored, it does not.
        if (oldVer > 0 && oldVer < ver) {
            if (listener != null)
                listener.onUpgrade(oldVer, ver);
        }

        // The new version is written in every case, so an equal or lower ver overwrites the stored
        // one with no callback.
        putInt(VER_KEY, ver);
    }


}
