package jd.wjlogin_sdk.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import jd.wjlogin_sdk.common.listener.LoginFailProcessor;
import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.common.listener.OnDataCallback;
import jd.wjlogin_sdk.common.listener.OnLoginCallback;
import jd.wjlogin_sdk.model.ClientInfo;
import jd.wjlogin_sdk.model.FailResult;
import jd.wjlogin_sdk.model.ReqJumpTokenResp;
import jd.wjlogin_sdk.model.SuccessResult;
import jd.wjlogin_sdk.util.MD5;

/**
 * Plain stand-in for the sign-in SDK's WJLoginHelper and the sign-in service behind it (neither is
 * served). It runs on the device and answers every call through the caller's callback on the main
 * thread.
 * <ul>
 * <li>Login state (pin, A2, last account) is kept in the private preferences "wjlogin"; exitLogin
 * and clearLocalOnlineState clear pin and A2.</li>
 * <li>Accounts (pin, phone, MD5 of the password) are kept in the private preferences
 * "wjlogin_accounts". The system property {@code wjlogin.accounts} seeds them:
 * {@code pin:phone:password} entries, comma separated.</li>
 * <li>Any phone number gets a 6-digit SMS code, which is not sent anywhere: getSentMsgCode(phone)
 * tells it. The right code logs in the phone's account; a phone without an account is refused with
 * reply code 7 and becomes one when a password is set for it.</li>
 * <li>A password login takes the pin or the phone number as account.</li>
 * <li>After three wrong codes (or passwords) in a row, getCaptchaSid asks for the captcha (com.jd.verify)
 * and the next send (or login) needs its session id and a token; a login clears the count.</li>
 * </ul>
 */
public class WJLoginHelper {

    private static final String TAG = "WJLoginHelper";
    private static final String STATE = "wjlogin";
    private static final String ACCOUNTS = "wjlogin_accounts";
    private static final int CODE_INTERVAL_SECONDS = 60;
    private static final int FAILURES_BEFORE_CAPTCHA = 3;
    private static final Map<String, String> sentCodes = new HashMap<>();

    private final Context context;
    private final ClientInfo clientInfo;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private final Set<String> phonesToRegister = new HashSet<>();
    private final Map<Integer, Integer> failures = new HashMap<>();
    private final Map<Integer, String> captchaSids = new HashMap<>();
    private WJLoginExtendProxy extendProxy;
    private int develop;
    private boolean logEnabled;

    private WJLoginHelper(Context context, ClientInfo clientInfo) {
        this.context = context.getApplicationContext();
        this.clientInfo = clientInfo;
        seedAccounts(System.getProperty("wjlogin.accounts"));
    }

    public static WJLoginHelper createInstance(Context context, ClientInfo clientInfo) {
        return new WJLoginHelper(context, clientInfo);
    }

    /** The SMS code last "sent" to this phone number, or null. */
    public static synchronized String getSentMsgCode(String phone) {
        return sentCodes.get(phone);
    }

    public void setWJLoginExtendProxy(WJLoginExtendProxy extendProxy) {
        this.extendProxy = extendProxy;
    }

    public void setDevelop(int develop) {
        this.develop = develop;
    }

    public void enableLog(boolean enable) {
        this.logEnabled = enable;
    }

    public boolean hasLogin() {
        return !TextUtils.isEmpty(getPin()) && !TextUtils.isEmpty(getA2());
    }

    public String getPin() {
        return state().getString("pin", "");
    }

    public String getA2() {
        return state().getString("a2", "");
    }

    /** The account last used to log in, kept after logout; null before the first login. */
    public String getUserAccount() {
        return state().getString("account", null);
    }

    public void refreshA2(OnCommonCallback callback) {
        if (hasLogin()) {
            success(callback);
        } else {
            fail(callback, LoginFailProcessor.COMMON, "请先登录");
        }
    }

    public void exitLogin() {
        state().edit().remove("pin").remove("a2").apply();
    }

    public void clearLocalOnlineState() {
        exitLogin();
    }

    /** Type 3 before an SMS code is sent, type 4 before a password login. */
    public void getCaptchaSid(int type, OnCommonCallback callback) {
        if (failureCount(type) < FAILURES_BEFORE_CAPTCHA) {
            success(callback);
            return;
        }
        String sid = UUID.randomUUID().toString();
        captchaSids.put(type, sid);
        fail(callback, LoginFailProcessor.COMMON, "请完成安全验证", sid);
    }

    public void JDLoginWithPasswordNew(String account, String passwordMd5, String sid, String token,
                                       OnLoginCallback callback) {
        if (!captchaPassed(4, sid, token)) {
            fail(callback, LoginFailProcessor.COMMON, "请完成安全验证");
            return;
        }
        String pin = accounts().contains("pwd." + account) ? account : accounts().getString("phone." + account, null);
        if (pin == null || !accounts().getString("pwd." + pin, "").equals(passwordMd5)) {
            failures.put(4, failureCount(4) + 1);
            fail(callback, LoginFailProcessor.ACCOUNT_NOT_EXIST, "账号或密码不正确");
            return;
        }
        login(pin, account);
        success(callback);
    }

    public void sendMsgCodeForPhoneNumLogin4JD(String phone, String countryCode, String sid, String token,
                                               OnDataCallback<SuccessResult> callback) {
        if (!captchaPassed(3, sid, token)) {
            fail(callback, "请完成安全验证");
            return;
        }
        sendCode(phone, callback);
    }

    public void unBindPhoneNum(String phone, String countryCode, OnDataCallback<SuccessResult> callback) {
        sendCode(phone, callback);
    }

    public void checkMsgCodeForPhoneNumLogin4JD(String phone, String code, String countryCode, OnCommonCallback callback) {
        String sent = getSentMsgCode(phone);
        if (sent == null) {
            fail(callback, LoginFailProcessor.COMMON, "请先获取验证码");
            return;
        }
        if (!sent.equals(code)) {
            failures.put(3, failureCount(3) + 1);
            fail(callback, LoginFailProcessor.COMMON, "验证码错误");
            return;
        }
        synchronized (WJLoginHelper.class) {
            sentCodes.remove(phone);
        }
        String pin = accounts().getString("phone." + phone, null);
        if (pin == null) {
            phonesToRegister.add(phone);
            fail(callback, LoginFailProcessor.NO_PASSWORD, "该手机号尚未设置密码，请设置登录密码");
            return;
        }
        login(pin, phone);
        success(callback);
    }

    /** Sets the password of a phone that has just passed its SMS code, makes its account and logs in. */
    public void setPasswordForPhoneNumLogin4JD(String phone, String password, String countryCode, OnCommonCallback callback) {
        if (!phonesToRegister.contains(phone)) {
            fail(callback, LoginFailProcessor.COMMON, "请先验证手机号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            fail(callback, LoginFailProcessor.COMMON, "密码不能为空");
            return;
        }
        phonesToRegister.remove(phone);
        addAccount(phone, phone, password);
        login(phone, phone);
        success(callback);
    }

    /** The stand-in asks no login-history question, so there is none to answer. */
    public void checkHistory4JDPhoneNumLoginNew(String phone, String countryCode, String answer, OnCommonCallback callback) {
        fail(callback, LoginFailProcessor.COMMON, "没有待验证的登录");
    }

    /** The stand-in sends no one to a verification page, so no page hands back a token. */
    public void h5BackToApp(String token, OnCommonCallback callback) {
        fail(callback, LoginFailProcessor.COMMON, "验证已失效，请重新登录");
    }

    public void bindAccountLogin(String token, OnCommonCallback callback) {
        fail(callback, LoginFailProcessor.COMMON, "验证已失效，请重新登录");
    }

    /**
     * For a logged-in user, hands back the page of the JSON's "to" address (without its query, which
     * the caller passes on in its own "to" parameter) with a one-time token. There is no jump page.
     */
    public void reqJumpToken(String json, final OnDataCallback<ReqJumpTokenResp> callback) {
        String to;
        try {
            to = new JSONObject(json).optString("to");
        } catch (JSONException e) {
            to = "";
        }
        if (!hasLogin() || TextUtils.isEmpty(to)) {
            fail(callback, hasLogin() ? "地址为空" : "请先登录");
            return;
        }
        final ReqJumpTokenResp resp = new ReqJumpTokenResp(
                Uri.parse(to).buildUpon().clearQuery().fragment(null).build().toString(),
                UUID.randomUUID().toString().replace("-", ""));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(resp);
            }
        });
    }

    private void sendCode(String phone, final OnDataCallback<SuccessResult> callback) {
        String code = String.format("%06d", random.nextInt(1000000));
        synchronized (WJLoginHelper.class) {
            sentCodes.put(phone, code);
        }
        if (logEnabled) {
            Log.d(TAG, "SMS code for " + phone + ": " + code);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(new SuccessResult(CODE_INTERVAL_SECONDS));
            }
        });
    }

    private boolean captchaPassed(int type, String sid, String token) {
        return failureCount(type) < FAILURES_BEFORE_CAPTCHA
                || (sid != null && sid.equals(captchaSids.get(type)) && !TextUtils.isEmpty(token));
    }

    private int failureCount(int type) {
        Integer count = failures.get(type);
        return count == null ? 0 : count;
    }

    private void login(String pin, String account) {
        failures.clear();
        captchaSids.clear();
        state().edit().putString("pin", pin)
                .putString("a2", UUID.randomUUID().toString().replace("-", ""))
                .putString("account", account).apply();
    }

    private void seedAccounts(String seed) {
        if (TextUtils.isEmpty(seed)) {
            return;
        }
        for (String entry : seed.split(",")) {
            String[] parts = entry.trim().split(":");
            if (parts.length == 3) {
                addAccount(parts[0], parts[1], parts[2]);
            }
        }
    }

    private void addAccount(String pin, String phone, String password) {
        accounts().edit().putString("pwd." + pin, MD5.encrypt32(password)).putString("phone." + phone, pin).apply();
    }

    private void success(final OnCommonCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.deliverSuccess();
            }
        });
    }

    private void fail(OnCommonCallback callback, int code, String message) {
        fail(callback, code, message, null);
    }

    private void fail(final OnCommonCallback callback, int code, String message, String strVal) {
        final FailResult result = new FailResult(code, message, strVal);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.deliverFail(result);
            }
        });
    }

    private void fail(final OnDataCallback<?> callback, String message) {
        final FailResult result = new FailResult(LoginFailProcessor.COMMON, message, null);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(result);
            }
        });
    }

    private SharedPreferences state() {
        return context.getSharedPreferences(STATE, Context.MODE_PRIVATE);
    }

    private SharedPreferences accounts() {
        return context.getSharedPreferences(ACCOUNTS, Context.MODE_PRIVATE);
    }
}
