package jd.wjlogin_sdk.model;

/**
 * Stand-in for the sign-in SDK's FailResult: the service refused a call, with a reply code, a
 * message for the user and, for a captcha request, the captcha session id.
 */
public class FailResult {

    private final int replyCode;
    private final String message;
    private final String strVal;

    public FailResult(int replyCode, String message, String strVal) {
        this.replyCode = replyCode;
        this.message = message;
        this.strVal = strVal;
    }

    public int getReplyCode() {
        return replyCode;
    }

    public String getMessage() {
        return message;
    }

    public String getStrVal() {
        return strVal;
    }

    /** The stand-in sends no one to a verification web page, so there is no page to jump to. */
    public JumpResult getJumpResult() {
        return null;
    }
}
