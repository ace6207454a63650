package jd.wjlogin_sdk.common.listener;

import jd.wjlogin_sdk.model.FailResult;

/**
 * Stand-in for the sign-in SDK's PhoneLoginFailProcessor: LoginFailProcessor for the SMS-code
 * login, with the hooks of its two extra refusals (a login-history question, a password needed),
 * which the stand-in service never sends.
 */
public abstract class PhoneLoginFailProcessor extends LoginFailProcessor {

    protected void handle0x73(FailResult fail) {
    }

    protected void handle0xb4(FailResult fail) {
    }
}
