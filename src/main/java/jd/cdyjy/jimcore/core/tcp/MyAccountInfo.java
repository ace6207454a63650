/*
 * Bridges the in-memory UserInfo and the stored TbUserInfo row. put copies fields into a new row
 * and saves it, get copies them back, and the checks read the row to decide whether usable
 * credentials exist. Both copies map sstoken to jdme_token and switchApp to switch_app.
 */
package jd.cdyjy.jimcore.core.tcp;

import android.text.TextUtils;

import jd.cdyjy.jimcore.core.dblib.entity.TbUserInfo;
import jd.cdyjy.jimcore.core.utils.LogUtils;
import jd.cdyjy.jimcore.db.DbHelper;
import jd.cdyjy.jimcore.tools.GlobalUtils;

/**
 * 本地保存的用户信息(pin，和密码)
 */
public class MyAccountInfo {
    public final static String TAG = MyAccountInfo.class.getSimpleName();

    /**
     * 清除数据
     */
    public static void clear() {
        DbHelper.deleteUserInfo();
    }

    public static void clearWithoutPin() {
        DbHelper.removeInfoWithOutPin();
        GlobalUtils.removeHeartbeatAckTime();
    }

    /**
     * 是否存在账户秘钥信息
     *
     * @return true-存在  false-不存在
     */
    public static boolean hasMyInfo() {
        TbUserInfo userInfo = DbHelper.getUserInfo();
        if (userInfo == null)
            return false;
        // Needs a pin plus either a token or an aid; for example, a row with the pin set, the
        // token set and the aid empty gives true.
        if (!TextUtils.isEmpty(userInfo.pin)
                && (!TextUtils.isEmpty(userInfo.jdme_token) || !TextUtils.isEmpty(userInfo.aid))) {
            return true;
        }
        return false;
    }

    /**
     * 保存用户信息
     *
     * @param info 用户信息
     */
    public static void put(UserInfo info) {
        try {
            TbUserInfo userInfo = new TbUserInfo();
            userInfo.pin = info.pin;
            userInfo.aid = info.aid;
            userInfo.jdme_token = info.sstoken;
            userInfo.switch_app = info.switchApp;
            userInfo.otherPin = info.otherPin;
            DbHelper.saveUserInfo(userInfo);

        } catch (Exception e) {
            // Any failure, including a null info, is only logged, so callers cannot tell whether
            // the row was saved.
            LogUtils.e("Exception:MyAccountInfo.put" + e.toString());
        }
    }

    /**
     * 获取用户信息
     *
     * @return 用户信息
     */
    public static UserInfo get() {
        TbUserInfo userInfo = DbHelper.getUserInfo();
        if (userInfo == null) {
            return null;
        } else if (TextUtils.isEmpty(userInfo.pin)) {
            return null;
        } else {
            UserInfo info = new UserInfo();
            info.pin = userInfo.pin;
            info.aid = userInfo.aid;
            info.sstoken = userInfo.jdme_token;
            info.switchApp = userInfo.switch_app;
            info.otherPin = userInfo.otherPin;
            return info;
        }
    }

    /**
     * 是否有有效的用户信息，暂时只是pin和密码
     *
     * @return 是否有有效的用户信息
     */
    public static boolean isValid() {
        UserInfo info = get();
        // get never fills pwd and already returns null for an empty pin, so this is true only when
        // the stored pin and aid are both non-empty. A row with a pin and a token but no aid
        // passes hasMyInfo yet fails here.
        boolean ret = (info != null) && !TextUtils.isEmpty(info.pin) && (!TextUtils.isEmpty(info.aid) || !TextUtils.isEmpty(info.pwd));
        return ret;
    }


}
