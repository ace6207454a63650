/*
 * Unchecked exception holding a connection failure code for getCode(); the constructor accepts any
 * int, not only the three constants, and sets no message.
 */
package com.jd.andcomm.net;

public class ConnectionException extends RuntimeException {
    public static final int CONN_TIMEOUT = 2;
    public static final int CONN_UNKNOWN = 0;
    public static final int NO_CONNECT = 1;
    int mCauseCode = 0;

    public ConnectionException(int errorCode) {
        this.mCauseCode = errorCode;
    }

    public int getCode() {
        return this.mCauseCode;
    }
}
