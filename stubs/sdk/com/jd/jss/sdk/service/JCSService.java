package com.jd.jss.sdk.service;

import com.jd.jss.sdk.service.model.StorageObject;

/**
 * Stand-in for the storage SDK's JCSService: stores an object in a bucket and gives the link it is
 * served at.
 */
public interface JCSService {
    void putObject(String bucketName, StorageObject object);

    String createOutLink(String bucketName, String objectKey, long expires);
}
