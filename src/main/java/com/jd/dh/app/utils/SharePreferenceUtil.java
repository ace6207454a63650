/*
 * Opens private-mode SharedPreferences, either the shared file named global or one named by the
 * caller, and defines the key names stored in them. Calls with the same name and context return
 * preferences backed by the same file.
 */
package com.jd.dh.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtil {

	private static final String DEFAULT_SP = "global";

	public static final String KEY_IS_ACCEPT_AGREEMENT = "ACCEPT_AGREEMENT";

	public static final String KEY_IS_FIRST_INSTALL    = "is_first_install";

	public static final String KEY_IS_FIRST_LAUNCH     = "isfirst";

    public static final String KEY_USER_PHONE_NUMBER = "PHONE_NUMBER";

    /**
     * 获取默认SharePreference，SP名称为 global
     */
	public static SharedPreferences getSharePreference(Context context) {
		return context.getSharedPreferences(DEFAULT_SP, Context.MODE_PRIVATE);
	}

    /**
     * 获取以指定名称命名的SharePreference
     * @param nameSP SP名称
     */
	public static SharedPreferences getSharePreference(Context context, String nameSP) {
		return context.getSharedPreferences(nameSP, Context.MODE_PRIVATE);
	}

}
