package jd.wjlogin_sdk.common.listener;

import jd.wjlogin_sdk.model.FailResult;

/**
 * Stand-in for the sign-in SDK's LoginFailProcessor: sorts a refused login by its reply code. The
 * stand-in service (WJLoginHelper) sends these codes:
 * 0x06 a wrong account or password, to accountNotExist;
 * 0x07 a phone without a password yet, left to the callback's onFail (the caller sets one);
 * any other code, to onCommonHandler.
 * The other handlers are the hooks of refusals that the stand-in never sends (risk checks on a web
 * page, a locked account); they do nothing unless the caller overrides them.
 */
public abstract class LoginFailProcessor {

    public static final int ACCOUNT_NOT_EXIST = 0x06;
    public static final int NO_PASSWORD = 0x07;
    public static final int COMMON = 0x10;

    /** Returns false when the failure is left to the callback's onFail. */
    boolean handle(FailResult fail) {
        switch (fail.getReplyCode()) {
            case NO_PASSWORD:
                return false;
            case ACCOUNT_NOT_EXIST:
                accountNotExist(fail);
                return true;
            default:
                onCommonHandler(fail);
                return true;
        }
    }

    protected void onCommonHandler(FailResult fail) {
    }

    protected void accountNotExist(FailResult fail) {
    }

    protected void getBackPassword(FailResult fail) {
    }

    protected void handle0x6a(FailResult fail) {
    }

    protected void handle0x64(FailResult fail) {
    }

    protected void handle0x8(FailResult fail) {
    }

    protected void handleBetween0x77And0x7a(FailResult fail) {
    }

    protected void handleBetween0x7bAnd0x7e(FailResult fail) {
    }

    protected void onSendMsg(FailResult fail) {
    }

    protected void onSendMsgWithoutDialog(FailResult fail) {
    }
}
