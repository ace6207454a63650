package com.jd.jss.sdk.service.constant;

/**
 * Stand-in for the storage SDK's ServicePointEnum: the storage operation a request is signed for.
 */
public enum ServicePointEnum {
    PUT_OBJECT
}
