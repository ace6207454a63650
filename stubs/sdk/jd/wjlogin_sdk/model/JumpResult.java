package jd.wjlogin_sdk.model;

/**
 * Stand-in for the sign-in SDK's JumpResult: the verification web page a failure sends the user
 * to, and its token. The stand-in service asks for no such page (FailResult.getJumpResult).
 */
public class JumpResult {

    private final String url;
    private final String token;

    public JumpResult(String url, String token) {
        this.url = url;
        this.token = token;
    }

    public String getUrl() {
        return url;
    }

    public String getToken() {
        return token;
    }
}
