/*
 * Maps a code string to the first ErrorCode whose code equals it, ignoring case; when nothing
 * matches, the result is SUCCESS.
 */
package com.jd.dh.app.api.Base;

public class ErrrorCodeHelper {
    public static ErrorCode convertCodeEnum(String code) {
        ErrorCode errorCode = ErrorCode.SUCCESS;
        for (ErrorCode err : ErrorCode.values()) {
            if (err.code.equalsIgnoreCase(code)) {
                errorCode = err;
                break;
            }
        }
        return errorCode;
    }
}
