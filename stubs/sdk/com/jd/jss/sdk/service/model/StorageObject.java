package com.jd.jss.sdk.service.model;

import com.jd.jss.sdk.service.OnFileUploadListener;

import java.io.File;
import java.net.URLConnection;
import java.util.UUID;

/**
 * Stand-in for the storage SDK's StorageObject: a file to store, the bucket and the key it is
 * stored under (a new unique name with the file's extension), its upload listener and cancel flag.
 */
public class StorageObject {
    private File file;
    private String name;
    private String bucketName;
    private OnFileUploadListener onFileUploadListener;
    private volatile boolean cancelFileUploadFlag;

    public void AttachFileObject(File file) {
        this.file = file;
        String fileName = file.getName();
        int dot = fileName.lastIndexOf('.');
        name = UUID.randomUUID().toString().replace("-", "") + (dot < 0 ? "" : fileName.substring(dot));
    }

    public File getFile() {
        return file;
    }

    public String getName() {
        return name;
    }

    public long getContentLength() {
        return file == null ? 0 : file.length();
    }

    public String getContentType() {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        return type == null ? "application/octet-stream" : type;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public OnFileUploadListener getOnFileUploadListener() {
        return onFileUploadListener;
    }

    public void setOnFileUploadListener(OnFileUploadListener onFileUploadListener) {
        this.onFileUploadListener = onFileUploadListener;
    }

    public boolean isCancelFileUploadFlag() {
        return cancelFileUploadFlag;
    }

    public void setCancelFileUploadFlag(boolean cancelFileUploadFlag) {
        this.cancelFileUploadFlag = cancelFileUploadFlag;
    }
}
