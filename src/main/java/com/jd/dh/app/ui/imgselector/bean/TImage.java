package com.jd.dh.app.ui.imgselector.bean;

import android.net.Uri;

/**
 * A picture to compress: its file, where its compressed copy went, and the caller's index.
 */
public class TImage {

    public enum FromType {
        OTHER
    }

    private final String originalPath;
    private final FromType fromType;
    private String compressPath;
    private boolean compressed;
    /**
     * The caller's own position for this picture.
     */
    public int index;

    private TImage(String originalPath, FromType fromType) {
        this.originalPath = originalPath;
        this.fromType = fromType;
    }

    /**
     * uri is a file URI.
     */
    public static TImage of(Uri uri, FromType fromType) {
        return new TImage(uri.getPath(), fromType);
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public FromType getFromType() {
        return fromType;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }
}
