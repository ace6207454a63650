package com.jd.dh.app.ui.imgselector.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The image selector's folder for photos and crops: in the app's external cache when the SD
     * card is there, else in its internal cache.
     */
    public static File createRootPath(Context context) {
        File cache = isSdCardAvailable() && context.getExternalCacheDir() != null
                ? context.getExternalCacheDir() : context.getCacheDir();
        File root = new File(cache, "imgsel");
        root.mkdirs();
        return root;
    }
}
