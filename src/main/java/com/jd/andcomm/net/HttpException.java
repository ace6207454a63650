/*
 * Unchecked exception pairing an int HTTP error code, returned by getCode(), with a cause; the
 * message is always "HttpException".
 */
package com.jd.andcomm.net;

public class HttpException extends RuntimeException {
    int mHttpErrorCode;

    public HttpException(int httpCode, Throwable throwable) {
        super("HttpException", throwable);
        this.mHttpErrorCode = httpCode;
    }

    public int getCode() {
        return this.mHttpErrorCode;
    }
}
