package jd.wjlogin_sdk.common.listener;

import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.model.FailResult;

/**
 * Stand-in for the sign-in SDK's OnDataCallback: the answer to a call that hands back data.
 * WJLoginHelper calls it on the main thread.
 */
public interface OnDataCallback<T> {

    void onSuccess(T result);

    void onError(ErrorResult error);

    void onFail(FailResult fail);
}
