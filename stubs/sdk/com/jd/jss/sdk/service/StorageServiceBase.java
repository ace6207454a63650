package com.jd.jss.sdk.service;

import com.jd.jss.sdk.security.JCSCredentials;

import java.util.Date;

/**
 * Stand-in for the storage SDK's StorageServiceBase: a storage service holding the credentials it
 * signs with, and the hooks its REST implementation fills.
 */
public abstract class StorageServiceBase {
    private final JCSCredentials credentials;

    public StorageServiceBase(JCSCredentials credentials) {
        this.credentials = credentials;
    }

    public JCSCredentials getProviderCredentials() {
        return credentials;
    }

    /** The time a request is dated and signed with. */
    protected Date getCurrentTime() {
        return new Date();
    }

    public abstract String getRestHeaderPrefix();

    public abstract String getRestMetadataPrefix();

    public abstract String getEndpoint();

    protected abstract int getHttpPort();

    protected abstract int getHttpsPort();

    protected abstract String getSignatureIdentifier();

    protected abstract void shutdownImpl();
}
