package com.jd.jss.sdk.exceptions;

/**
 * Stand-in for the storage SDK's ServiceException: a failed storage call, with the error code and
 * the JSON error body of the storage answer when there was one.
 */
public class ServiceException extends RuntimeException {
    private String errorCode;
    private String errorJson;

    public ServiceException(String message) {
        super(message);
    }

    public ServiceException(Throwable cause) {
        super(cause);
    }

    public ServiceException(String message, Throwable cause) {
        super(message, cause);
    }

    public ServiceException(String message, String errorCode, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    /** An error answer of the storage: its HTTP status, code and body. */
    public ServiceException(int status, String errorCode, String errorJson) {
        super("HTTP " + status + ": " + errorJson);
        this.errorCode = errorCode;
        this.errorJson = errorJson;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorJson() {
        return errorJson;
    }
}
