package com.jd.verify.model;

/**
 * Stand-in for the captcha SDK's IninVerifyInfo: a passed captcha, with the token (vt) that the
 * sign-in call takes with the captcha's session id.
 */
public class IninVerifyInfo {

    private final String vt;

    public IninVerifyInfo(String vt) {
        this.vt = vt;
    }

    public String getVt() {
        return vt;
    }
}
