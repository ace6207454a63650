/*
 * Unchecked exception carrying an int business error code, read through getCode(); the message is
 * always "BusinessException", optionally with a cause.
 */
package com.jd.andcomm.net;

public class BusinessException extends RuntimeException {
    int mBusinessCode;

    public BusinessException(int errorCode) {
        super("BusinessException");
        this.mBusinessCode = errorCode;
    }

    public BusinessException(int errorCode, Throwable throwable) {
        super("BusinessException", throwable);
        this.mBusinessCode = errorCode;
    }

    public int getCode() {
        return this.mBusinessCode;
    }
}
