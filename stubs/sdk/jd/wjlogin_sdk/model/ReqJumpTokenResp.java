package jd.wjlogin_sdk.model;

/**
 * Stand-in for the sign-in SDK's ReqJumpTokenResp: the page to open with a one-time login token
 * (see WJLoginHelper.reqJumpToken), in JumpResult's form.
 */
public class ReqJumpTokenResp extends JumpResult {

    public ReqJumpTokenResp(String url, String token) {
        super(url, token);
    }
}
