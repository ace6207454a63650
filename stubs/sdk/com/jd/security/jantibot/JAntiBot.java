package com.jd.security.jantibot;

/**
 * Plain stand-in for the captcha SDK's JAntiBot (not served): only the callback that
 * logo.CaptchaPopup reports the captcha page's events to.
 */
public final class JAntiBot {

    private JAntiBot() {
    }

    public interface CaptchaValidateCallback {
        void onValidateSuccess(String param);

        void onValidateFail(String param);

        void onClose();

        void onError(String error);
    }
}
