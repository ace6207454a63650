package jd.wjlogin_sdk.model;

/**
 * Stand-in for the sign-in SDK's ErrorResult: a call that could not reach the service. The
 * stand-in service runs on the device, so it never sends one; the callbacks still declare it.
 */
public class ErrorResult {

    private final String errorMsg;

    public ErrorResult(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
