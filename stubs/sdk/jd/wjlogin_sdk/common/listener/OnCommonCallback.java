package jd.wjlogin_sdk.common.listener;

import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.model.FailResult;

/**
 * Stand-in for the sign-in SDK's OnCommonCallback: the answer to a call, on the main thread. With a
 * fail processor, a failure goes to the processor's handler for its reply code, and to onFail only
 * when the processor leaves it to the caller.
 */
public abstract class OnCommonCallback {

    private final LoginFailProcessor failProcessor;

    public OnCommonCallback() {
        this(null);
    }

    public OnCommonCallback(LoginFailProcessor failProcessor) {
        this.failProcessor = failProcessor;
    }

    public abstract void onSuccess();

    public abstract void onError(ErrorResult error);

    public abstract void onFail(FailResult fail);

    /** Runs before any result is handed over (OnLoginCallback's hook). */
    void beforeResult() {
    }

    /** Called by WJLoginHelper with the service's answer. */
    public final void deliverSuccess() {
        beforeResult();
        onSuccess();
    }

    /** Called by WJLoginHelper with the service's refusal. */
    public final void deliverFail(FailResult fail) {
        beforeResult();
        if (failProcessor == null || !failProcessor.handle(fail)) {
            onFail(fail);
        }
    }
}
