package com.jd.jss.sdk.service.constant;

/**
 * Stand-in for the storage SDK's CommonConstants: the delimiter of a storage path.
 */
public class CommonConstants {
    public static final String FILE_PATH_DELIM = "/";
}
