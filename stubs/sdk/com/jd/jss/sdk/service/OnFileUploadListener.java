package com.jd.jss.sdk.service;

/**
 * Stand-in for the storage SDK's OnFileUploadListener: told the bytes of a file sent so far.
 */
public interface OnFileUploadListener {
    void onProgress(long rate);

    void onStop();
}
