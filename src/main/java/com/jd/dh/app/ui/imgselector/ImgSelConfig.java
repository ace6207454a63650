/*
 * Builder starts from defaults (multiple pick, nine at most, camera on, crop off, remember on),
 * and build copies them into final fields. The output folder is made on disk when build runs, from
 * the application context.
 */
package com.jd.dh.app.ui.imgselector;

import android.content.Context;

import com.jd.dh.app.ui.imgselector.utils.FileUtils;

import java.io.File;

/**
 * How ImgSelActivity picks: one or several pictures (at most maxNum), with a camera tile, with a
 * crop step (single pick only), and whether the last picks stay selected.
 */
public class ImgSelConfig {

    public final boolean multiSelect;
    public final int maxNum;
    public final boolean needCamera;
    public final boolean needCrop;
    public final boolean rememberSelected;
    public final ImageLoaderImp loader;
    /**
     * Where photos and crops are written.
     */
    public final File filePath;

    /**
     * createRootPath creates the folder as a side effect, so building a config touches storage.
     */
    private ImgSelConfig(Builder builder) {
        multiSelect = builder.multiSelect;
        maxNum = builder.maxNum;
        needCamera = builder.needCamera;
        needCrop = builder.needCrop;
        rememberSelected = builder.rememberSelected;
        loader = builder.loader;
        filePath = FileUtils.createRootPath(builder.context);
    }

    public static class Builder {
        private final Context context;
        private final ImageLoaderImp loader;
        private boolean multiSelect = true;
        private int maxNum = 9;
        private boolean needCamera = true;
        private boolean needCrop;
        private boolean rememberSelected = true;

        public Builder(Context context, ImageLoaderImp loader) {
            // Keeps only the application context, so a config left in Constant.config doesn't hold
            // the calling activity.
            this.context = context.getApplicationContext();
            this.loader = loader;
        }

        public Builder multiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
            return this;
        }

        /**
         * Not range-checked. The activity tests size >= maxNum, so 0 or less blocks every addition
         * in multiple mode.
         */
        public Builder maxNum(int maxNum) {
            this.maxNum = maxNum;
            return this;
        }

        public Builder needCamera(boolean needCamera) {
            this.needCamera = needCamera;
            return this;
        }

        /**
         * Takes effect only in single mode, since pick is reached only then.
         */
        public Builder needCrop(boolean needCrop) {
            this.needCrop = needCrop;
            return this;
        }

        public Builder rememberSelected(boolean rememberSelected) {
            this.rememberSelected = rememberSelected;
            return this;
        }

        public ImgSelConfig build() {
            return new ImgSelConfig(this);
        }
    }
}
