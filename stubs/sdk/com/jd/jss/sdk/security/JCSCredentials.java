package com.jd.jss.sdk.security;

/**
 * Stand-in for the storage SDK's JCSCredentials: the access key and secret key a storage client
 * signs its requests with.
 */
public class JCSCredentials {
    private final String accessKey;
    private final String secretKey;

    public JCSCredentials(String accessKey, String secretKey) {
        this.accessKey = accessKey;
        this.secretKey = secretKey;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getSecretKey() {
        return secretKey;
    }
}
