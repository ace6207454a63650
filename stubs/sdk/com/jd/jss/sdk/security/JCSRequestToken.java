package com.jd.jss.sdk.security;

import com.jd.jss.sdk.service.constant.ServicePointEnum;

import org.apache.http.client.methods.HttpRequestBase;

/**
 * Stand-in for the storage SDK's JCSRequestToken: signs a request to a bucket, or to an object of
 * a bucket, by adding its Date, Host and Authorization headers.
 */
public interface JCSRequestToken {
    void authorizeHttpRequest(HttpRequestBase httpMethod, ServicePointEnum serviceEnum, String bucketName);

    void authorizeHttpRequest(HttpRequestBase httpMethod, ServicePointEnum serviceEnum, String bucketName, String objectKey);
}
