/*
 * Turns RxJava errors into user feedback: network and HTTP failures become fixed toasts, and
 * business errors are mapped to per-code handling. onError runs handlerError and then the abstract
 * onErrorCompleted, in that order, on every error. Subclasses shape the business path through
 * three hooks: onErrorHandler can claim an error first, onErrorHandled receives the raw code for
 * selected cases, and isAllowLogMsg decides whether the server message is toasted. The nested
 * OnSubscribe applies similar checks after walking to the root cause, and it logs instead of
 * toasting business errors.
 */
package com.jd.dh.app.api;

import com.jd.andcomm.app.Ext;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.Base.ErrorCode;
import com.jd.dh.app.api.Base.ErrrorCodeHelper;
import com.jd.dh.app.utils.Logger;
import com.jd.dh.app.utils.ToastUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Subscriber;

public abstract class DefaultErrorHandlerSubscriber<T> extends Subscriber<T> {

    /**
     * Successful completion does nothing here, so onErrorCompleted is reached only through the
     * error path.
     */
    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // Runs before onErrorCompleted. A return inside handlerError only leaves handlerError, so
        // onErrorCompleted still runs even when a subclass claimed the error.
        handlerError(e);
        onErrorCompleted();
    }

    private void handlerError(Throwable e) {
        if (e instanceof SocketException) {
            ToastUtils.show(DoctorHelperApplication.context(), "网络好像有点问题~");
        } else if (e instanceof SocketTimeoutException) {
            ToastUtils.show(DoctorHelperApplication.context(), "网络超时~");
        } else if (e instanceof ConnectException) {
            ToastUtils.show(DoctorHelperApplication.context(), "网络好像有点问题~");
        } else if (e instanceof HttpException) {
            ToastUtils.show(DoctorHelperApplication.context(), "服务器有点问题~");
        } else if (e instanceof BusinessException) {
            Ext.getLogger().e("businessException", e.toString());
            // 特殊处理业务异常
            if (onErrorHandler(((BusinessException) e).mBusinessCode, ((BusinessException) e).mBusinessMsg)){
                return;
            }
            // Switches on the constant the helper gives for the server's string code. Several
            // cases pass the raw string code to onErrorHandled, so subclasses match on strings,
            // not on the constant.
            switch (ErrrorCodeHelper.convertCodeEnum(((BusinessException) e).mBusinessCode)) {
                case UNSUPPORT_OPERATION:
                    onErrorHandled(((BusinessException) e).mBusinessCode);
                    break;
                case NOT_BOUND_WITH_VALID_CELL_PHONE_NUMBER:
                    onErrorHandled(((BusinessException) e).mBusinessCode);
                    if (isAllowLogMsg()) {
                        // Appending an empty string turns a null server message into the text null
                        // instead of passing null to the toast.
                        ToastUtils.show(DoctorHelperApplication.context(), ((BusinessException) e).mBusinessMsg + "");
                    }
                    break;
                case LOGIN_INFORMATION_EXPIRED:
                    onErrorHandled(((BusinessException) e).mBusinessCode);
                    break;
                case SMS_CODE_IS_INCORRECT:
                case SMS_CODE_IS_EXPIRE:
                    onErrorHandled(((BusinessException) e).mBusinessCode);
                    if (isAllowLogMsg()) {
                        ToastUtils.show(DoctorHelperApplication.context(), ((BusinessException) e).mBusinessMsg + "");
                    }
                    break;
                case DOC_UPDATE_NOTHING_AUDIT:
                    onErrorHandled(((BusinessException) e).mBusinessCode);
                    break;
                // Neither a toast nor onErrorHandled fires for this code, so subclasses get no
                // per-code callback for it.
                case QUERY_DOCTOR_ERROR:
                    // 不进行错误处理
                    break;
                case DIAG_ORDER_NOT_EXISTS:
                    // 诊断信息不存在
                    onErrorHandled(((BusinessException) e).mBusinessCode);
                    break;
                case SERVICE_ERROR:
                case UNKNOWN_ERROR:
                    // Shows the generic service-error text and ignores whatever message the server
                    // sent.
                    ToastUtils.show(DoctorHelperApplication.context(), ErrorCode.SERVICE_ERROR.msg);
                    break;
                case PIN_IS_NULL:
                    ToastUtils.show(DoctorHelperApplication.context(), ErrorCode.PIN_IS_NULL.msg);
                    // Toasts first, then opens the forced-logout screen with a null extra
                    // argument.
                    Navigater.gotoForceLogoutActivity(DoctorHelperApplication.context(), null);
                    break;
                case ILLEGAL_ARG_ERROR:
                case ILLEGAL_ARG_ERROR_1:
                    // Only a debug log is written, so the user sees nothing for these codes.
                    Logger.d(ErrorCode.SERVICE_ERROR.msg);
                    break;
                default:
                    if (isAllowLogMsg()) {
                        ToastUtils.show(DoctorHelperApplication.context(), ((BusinessException) e).mBusinessMsg + "");
                    }
                    break;
            }
        } else {
            // Exceptions outside the listed families get no toast, only a stack trace and a log
            // line.
            e.printStackTrace();
            Ext.getLogger().e("otherException", e.toString());
        }
    }

    /**
     * Called once at the end of every onError, after the default handling, whichever branch ran.
     */
    public abstract void onErrorCompleted();

    /**
     * Empty by default, and only the business cases that name it call it.
     */
    public void onErrorHandled(String errorCode) {

    }

    /**
     * 错误处理-返回true说明已经处理，无需再处理
     *
     * @param errorCode 返回错误码
     * @param msg       返回错误信息
     */
    public boolean onErrorHandler(String errorCode, String msg) {

        // False by default, which lets the per-code handling run.
        return false;
    }

    /**
     * 是否在默认的doErrorHandler中toast错误
     */
    public boolean isAllowLogMsg() {
        // True by default. The two SMS cases, the phone-binding case and the default case toast
        // the server message only while this holds.
        return true;
    }


    /**
     * 错误处理Observable
     */
    public static class SubErrorHandlerOnSubscribe implements Observable.OnSubscribe<Object> {
        /**
         * call() overwrites this field while walking the cause chain, so after a subscription it
         * holds the innermost wrapper rather than the throwable passed in.
         */
        Throwable e;

        public SubErrorHandlerOnSubscribe(Throwable e) {
            this.e = e;
        }

        @Override
        public void call(Subscriber<? super Object> o) {
            // temp ends at the root cause, e at the throwable directly wrapping it
            Throwable temp = e;
            // Example: A caused by B caused by C ends with e = B and temp = C. A throwable with no
            // cause leaves both as the original.
            while (temp.getCause() != null) {
                e = temp;
                temp = temp.getCause();
            }
            if (temp instanceof SocketException) {
                ToastUtils.show(DoctorHelperApplication.context(), "网络好像有点问题~");
            } else if (temp instanceof SocketTimeoutException) {
                ToastUtils.show(DoctorHelperApplication.context(), "网络超时~");
            } else if (temp instanceof ConnectException) {
                ToastUtils.show(DoctorHelperApplication.context(), "网络好像有点问题~");
            } else if (e instanceof HttpException) {
                ToastUtils.show(DoctorHelperApplication.context(), "服务器有点问题~");
            } else if (e instanceof BusinessException) {
                Ext.getLogger().e("businessException11", e.toString());
                // 特殊处理业务异常
                if (onErrorHandler(((BusinessException) e).mBusinessCode, ((BusinessException) e).mBusinessMsg)) {
                    return;
                }
                switch (ErrrorCodeHelper.convertCodeEnum(((BusinessException) e).mBusinessCode)) {
                    default:
                        break;
                }
            } else {
                Ext.getLogger().e("otherException", e.toString());
                StringWriter sw = null;
                PrintWriter pw = null;
                try {
                    sw = new StringWriter();
                    pw = new PrintWriter(sw);
                    // Captures the full stack trace of e as text so it can go through the app
                    // logger.
                    e.printStackTrace(pw);
                    pw.flush();
                    sw.flush();
                } finally {
                    if (sw != null) {
                        try {
                            sw.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                    if (pw != null) {
                        pw.close();
                    }
                }
                // Reading sw after close still works, because closing a StringWriter has no effect
                // on its buffer.
                Ext.getLogger().e("otherException", sw.toString());
            }
            // Logs the root cause's message on every path except an early return from the business
            // hook.
            Ext.getLogger().e("SubErrorHandlerOnSubscribe", "" + temp.getMessage());
        }

        /**
         * 错误处理-返回true说明已经处理，无需再处理
         *
         * @param errorCode 返回错误码
         * @param msg       返回错误信息
         */
        public boolean onErrorHandler(String errorCode, String msg) {
            // Default false, which lets processing continue to the final log line.
            return false;
        }
    }


}
