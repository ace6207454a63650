package com.jd.dh.app.utils.share.factory;

/**
 * store info generate from factory and use init factory
 *
 * */
public class FactoryInfo {
    /**
     * Read by WxShareFactory's constructor to create and register the WeChat API.
     */
    public String appId;
}
