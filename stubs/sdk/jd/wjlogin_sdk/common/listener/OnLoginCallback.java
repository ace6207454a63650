package jd.wjlogin_sdk.common.listener;

/**
 * Stand-in for the sign-in SDK's OnLoginCallback: the answer to a password login, with a hook that
 * runs before the result is handed over.
 */
public abstract class OnLoginCallback extends OnCommonCallback {

    public OnLoginCallback(LoginFailProcessor failProcessor) {
        super(failProcessor);
    }

    protected void beforeHandleResult() {
    }

    @Override
    void beforeResult() {
        beforeHandleResult();
    }
}
