/*
 * Static helpers around one lazily created WJLoginHelper. getClientInfo builds the device and app
 * ClientInfo once. getWJLoginHelper creates the helper from it, then attaches mLoginParamProxy and
 * the develop type. The remaining methods use that shared helper to check login state, refresh A2
 * or log out, and to copy A2 and the PIN into WebView cookies. Both getters are synchronized on
 * the class, so concurrent first calls build only one clientInfo and one helper. Nickname and
 * avatar URL are kept separately in app preferences.
 */
package com.jd.dh.app.login.wjlogin;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.jd.andcomm.app.Ext;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.utils.AppTextUtils;
import com.jd.dh.app.utils.AppUtils;
import com.jd.dh.app.utils.DeviceFingerUtils;
import com.jd.dh.app.utils.Logger;
import com.jd.dh.app.utils.PreferencesUtils;
import com.jd.sec.LogoManager;
import com.jd.stat.security.jma.JMA;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;

import jd.wjlogin_sdk.common.DevelopType;
import jd.wjlogin_sdk.common.WJLoginExtendProxy;
import jd.wjlogin_sdk.common.WJLoginHelper;
import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.model.ClientInfo;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.model.FailResult;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientUtils {
    private static String TAG = ClientUtils.class.getSimpleName();
    /**
     * Passed to ClientInfo as dwAppID.
     */
    public static short APPID = 1087;
    public static String CLIENT_TYPE = "android";
    public static String CLIENT_AREA = "SHA";
    public static String CLIENT_APP_NAME = "JDDHApp";
    private static ClientInfo clientInfo;
    public static String NICK_KEY = "nick";
    public static String IMG_KEY = "imgurl";
    /**
     * Must match the name of a public static field in DevelopType, because getDevelopTypeInt looks
     * it up by reflection.
     */
    public static final String DevelopTypeStr = "PRODUCT";

    /**
     * Partner, UnionId and SubunionId are copied into ClientInfo when it is first built.
     */
    public static String SubunionId = "jingdong";
    public static String UnionId = "50965";
    public static String Partner = "jingdong";

    /**
     * Reads the value saveNick stored under NICK_KEY in the application-context preferences.
     * getImg works the same way with IMG_KEY.
     */
    public static String getnick() {
        return PreferencesUtils.getString(DoctorHelperApplication.context(), NICK_KEY);
    }

    public static String getImg() {
        return PreferencesUtils.getString(DoctorHelperApplication.context(), IMG_KEY);
    }

    public static void saveNick(String nick) {
        PreferencesUtils.putString(DoctorHelperApplication.context(), NICK_KEY, nick);
    }

    public static void saveImg(String img) {
        PreferencesUtils.putString(DoctorHelperApplication.context(), IMG_KEY, img);
    }

    /**
     * Supplies extra login parameters when the SDK asks for them. It is attached to the helper in
     * getWJLoginHelper.
     */
    private static WJLoginExtendProxy mLoginParamProxy = new WJLoginExtendProxy(){
        @Override
        public String getUuid() {
            //设置客户端UUID为设备ID
            return AppUtils.getDeviceId();
        }

        @Override
        public String getArea() {
            return CLIENT_AREA;
        }

        /**
         * 设置京东极验deviceFinger;
         * @return
         */
        @Override
        public String getDeviceFinger() {
            // Produces JSON with the keys "unionwsws" and "eid". If put throws, whatever keys were
            // already added are returned, which can be "{}".
            JSONObject json = new JSONObject();
            try {
                String unionwsws =  DeviceFingerUtils.getMergeLogo(DoctorHelperApplication.context());

                String eid = LogoManager.getInstance(DoctorHelperApplication.context()).getLogo();

                json.put("unionwsws", unionwsws);
                json.put("eid", eid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json.toString();
        }

        @Override
        public String getJMAFinger() {
            String soft = JMA.getSoftFingerprint(DoctorHelperApplication.context());
            return soft;
        }
    };

    /**
     * Builds the object only on the first call, and later calls return the same instance. The log
     * line below still runs on every call.
     */
    public synchronized static ClientInfo getClientInfo() {
        if(clientInfo == null) {
            clientInfo = new ClientInfo();
            clientInfo.setDwAppID(APPID);
            clientInfo.setClientType(CLIENT_TYPE);
            clientInfo.setOsVer(Build.VERSION.RELEASE);                //osver设置Android版本
            clientInfo.setDwAppClientVer(AppUtils.getAppVersionName());    //dwAppClientVer设置客户端版本号
            WindowManager wm = (WindowManager) DoctorHelperApplication.context().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point displayPoint = new Point();
            display.getSize(displayPoint);
            //设置客户端分辨率
            clientInfo.setScreen(displayPoint.y + "*" + displayPoint.x);
            Logger.d(TAG, "displayPoint Screen = " + displayPoint.y + "*" + displayPoint.x);
            clientInfo.setAppName(CLIENT_APP_NAME);
            clientInfo.setArea(CLIENT_AREA);
            clientInfo.setUuid(AppUtils.getDeviceId());
            clientInfo.setDwGetSig(1);
            clientInfo.setPartner(Partner);
            clientInfo.setUnionId(UnionId);
            clientInfo.setSubunionId(SubunionId);

            clientInfo.setUuid(AppUtils.getDeviceId());
            //设置手机品牌
            clientInfo.setDeviceBrand(AppTextUtils.spilitSubString(Build.MANUFACTURER, 30).replaceAll(" ", ""));
            //设置设备型号
            clientInfo.setDeviceModel(AppTextUtils.spilitSubString(Build.MODEL, 30).replaceAll(" ", ""));
            //设置设备名
            clientInfo.setDeviceName(AppTextUtils.spilitSubString(Build.PRODUCT, 30).replaceAll(" ", ""));
            clientInfo.setReserve("");
        }

        Ext.getLogger().e("clientInfo: client=" + clientInfo.getClientType() + " osVersion=" + clientInfo.getOsVer() + " clientVersion=" + clientInfo.getDwAppClientVer() + " screen=" + clientInfo.getScreen() + " uuid=" + clientInfo.getUuid() + " appName=" + clientInfo.getAppName() + " area=" + clientInfo.getArea());

        return clientInfo;
    }

    private static WJLoginHelper helper;
    /**
     * Creates the helper once from getClientInfo, then sets the proxy and develop type and turns
     * SDK logging off. Every later call, from any class, gets this same instance.
     */
    public synchronized static WJLoginHelper getWJLoginHelper() {
        if (helper == null) {
            helper = WJLoginHelper.createInstance(DoctorHelperApplication.context(), getClientInfo());
            helper.setWJLoginExtendProxy(mLoginParamProxy);
            helper.setDevelop(getDevelopTypeInt(DevelopTypeStr));
            //设置log开关
            helper.enableLog(false);
        }
        return helper;
    }

    /**
     * 刷新a2失效时间
     */
    public static void refreshA2() {
        // The call is fire-and-forget: success and error are only logged, and a FailResult is not
        // acted on.
        ClientUtils.getWJLoginHelper().refreshA2(new OnCommonCallback() {
            @Override
            public void onSuccess() {
                Logger.d("刷新A2成功");
            }

            @Override
            public void onFail(FailResult fail) {

            }

            @Override
            public void onError(ErrorResult error) {
                Logger.d(error.getErrorMsg());
            }
        });
    }

    public static boolean isLogin() {
        // Reassigns the static field with the same instance that getWJLoginHelper returns, then
        // asks it whether a login exists.
        helper = ClientUtils.getWJLoginHelper();
        return helper.hasLogin();
    }

    /**
     * Runs synchronously on the caller's thread and invokes exactly one callback. onFail receives
     * "non user".
     */
    public static void checkUser(@NonNull ICheckUserCallback iCheckUserCallback) {
        if (isLogin()) {
            iCheckUserCallback.onSuccess();
        } else {
            iCheckUserCallback.onFail("non user");
        }
    }

    // 按名称反射读取DevelopType中的常量值，读取失败时返回1
    private static int getDevelopTypeInt(String DevelopTypeStr) {
        // Field.get ignores its argument for a static field. A field that is missing, non-public
        // or not an Integer ends in the catch block, and the default 1 is kept.
        int result = 1;
        try {
            Field field = DevelopType.class.getField(DevelopTypeStr);
            result = (Integer) field.get(DevelopType.class);
        } catch (Exception e) {
        }
        return result;
    }

    public interface ICheckUserCallback {
        void onSuccess();

        void onFail(String msg);
    }

    /**
     * The helper's login is ended first, and then its stored online state is cleared. Callers that
     * need the PIN must read it before calling this.
     */
    public static void clearLocalUserInfo() {
        helper = ClientUtils.getWJLoginHelper();
        helper.exitLogin();
        helper.clearLocalOnlineState();
    }

    /**
     * 同步服务端信息到cookie中
     *
     * @param context 上下文
     */
    public static void syncInfoToCookie(Context context) {
        // removeAllCookie wipes cookies for every site, including those written by setCookies.
        // After the sync, only the ws_key cookie holding A2 and the client cookie remain, both for
        // this host.
        String DOCTOR_HOST = ".doctor-app.example";
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        String wsKeyCookie = String.format("ws_key=%1$s;Domain=doctor-app.example;Path=/", ClientUtils.getWJLoginHelper().getA2());
        cookieManager.setCookie(DOCTOR_HOST, wsKeyCookie);
        cookieManager.setCookie(DOCTOR_HOST, "client=android;Domain=doctor-app.example;Path=/");
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 同步服务端信息到cookie中
     *
     * @param context 上下文
     */
    public static void syncInfoToCookie1(Context context) {
        // Same steps as syncInfoToCookie, but for the second host, and it also clears all other
        // cookies.
        String DOCTOR_HOST = ".health-app.example";
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        String wsKeyCookie = String.format("ws_key=%1$s;Domain=health-app.example;Path=/", ClientUtils.getWJLoginHelper().getA2());
        cookieManager.setCookie(DOCTOR_HOST, wsKeyCookie);
        cookieManager.setCookie(DOCTOR_HOST, "client=android;Domain=health-app.example;Path=/");
        CookieSyncManager.getInstance().sync();
    }

    // 设置cookie
    public static void setCookies(String url) {
        // Unlike the sync methods, this keeps existing cookies and adds four for the given url.
        // The PIN is URL-encoded in UTF-8 before use, so a PIN of "a b" is stored as "a+b". flush
        // on API 21+ writes the cookies to persistent storage.
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);

            String wsKeyCookie = String.format("ws_key=%1$s", ClientUtils.getWJLoginHelper().getA2());
            cookieManager.setCookie(url, wsKeyCookie);
            //设置pt_pin
            String ptPinCookie = String.format("pt_pin=%1$s", URLEncoder.encode(ClientUtils.getWJLoginHelper().getPin(), "UTF-8"));
            cookieManager.setCookie(url, ptPinCookie);
            //设置user_pin
            String userPinCookie = String.format("user_pin=%1$s", URLEncoder.encode(ClientUtils.getWJLoginHelper().getPin(), "UTF-8"));
            cookieManager.setCookie(url, userPinCookie);

            cookieManager.setCookie(url, "client=android");
            if (Build.VERSION.SDK_INT >= 21) {
                android.webkit.CookieManager.getInstance().flush();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

}
