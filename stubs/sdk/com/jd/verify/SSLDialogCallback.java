package com.jd.verify;

import com.jd.verify.model.IninVerifyInfo;

/**
 * Stand-in for the captcha SDK's SSLDialogCallback: how the captcha Verify shows ends. Verify
 * calls it on the main thread.
 */
public interface SSLDialogCallback {

    /** The captcha page could not be loaded. */
    void onSSLError();

    void showButton(int loadStatus);

    void invalidSessiongId();

    void onSuccess(IninVerifyInfo info);

    void onFail(String message);
}
