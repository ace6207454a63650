package com.jd.jss.sdk.service.config;

/**
 * Stand-in for the storage SDK's LogFactory, which the service only holds; logging goes through
 * {@link com.jd.jss.sdk.service.utils.LogUtils}.
 */
public class LogFactory {
}
