package com.jd.dh.app.ui.imgselector.compress;

/**
 * Limits a compressed picture keeps: its file size in bytes and its longer side in pixels.
 */
public class CompressConfig {

    public final int maxSize;
    public final int maxPixel;

    public CompressConfig(int maxSize, int maxPixel) {
        this.maxSize = maxSize;
        this.maxPixel = maxPixel;
    }

    /**
     * 200 KB and 1200 pixels.
     */
    public static CompressConfig ofDefaultConfig() {
        return new CompressConfig(200 * 1024, 1200);
    }
}
