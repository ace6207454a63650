package com.jd.verify;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.jd.security.jantibot.JAntiBot;
import com.jd.verify.model.IninVerifyInfo;

import logo.CaptchaPopup;

/**
 * Plain stand-in for the captcha SDK's Verify (not served). It shows the app's own captcha pop-up
 * (logo.CaptchaPopup) for the sign-in service's captcha session and turns the page's events into
 * the caller's SSLDialogCallback, on the main thread: a passed captcha hands back its token, a
 * failed or closed one a failure, a page that does not load an SSL error.
 */
public class Verify {

    private static Verify instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized Verify getInstance() {
        if (instance == null) {
            instance = new Verify();
        }
        return instance;
    }

    /** extra: unused. */
    public void init(String sessionId, Activity activity, String bizId, final SSLDialogCallback callback, Object extra) {
        new CaptchaPopup(activity).show(bizId == null ? "" : bizId, sessionId, new JAntiBot.CaptchaValidateCallback() {
            private boolean answered;

            @Override
            public void onValidateSuccess(final String param) {
                answer(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(new IninVerifyInfo(param));
                    }
                });
            }

            @Override
            public void onValidateFail(final String param) {
                answer(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFail(param);
                    }
                });
            }

            @Override
            public void onClose() {
                answer(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFail("");
                    }
                });
            }

            @Override
            public void onError(String error) {
                answer(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSSLError();
                    }
                });
            }

            /** Hands on the first outcome only: the page closes itself after it answers. */
            private synchronized void answer(Runnable outcome) {
                if (!answered) {
                    answered = true;
                    mainHandler.post(outcome);
                }
            }
        });
    }
}
