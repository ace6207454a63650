package jd.wjlogin_sdk.model;

/**
 * Stand-in for the sign-in SDK's SuccessResult: for an SMS code, the seconds before another code
 * may be asked for.
 */
public class SuccessResult {

    private final int intVal;

    public SuccessResult(int intVal) {
        this.intVal = intVal;
    }

    public int getIntVal() {
        return intVal;
    }
}
