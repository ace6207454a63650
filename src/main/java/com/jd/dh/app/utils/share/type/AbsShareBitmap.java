/*
 * Base for bitmap share types. It keeps the source bitmap for subclasses, which build their
 * request from it.
 */
package com.jd.dh.app.utils.share.type;

import android.graphics.Bitmap;

public abstract class AbsShareBitmap implements IShareType {
    protected Bitmap bmp;
    public AbsShareBitmap(Bitmap bmp) {
        this.bmp = bmp;
    }
}
