package com.jd.dh.app.imgpicker.util;

import android.graphics.Bitmap;

public class BitmapUtil {

    /**
     * A copy of bitmap scaled to width x height (e.g. a share thumbnail).
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
