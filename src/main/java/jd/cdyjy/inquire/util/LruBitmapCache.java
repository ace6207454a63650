package jd.cdyjy.inquire.util;

import android.graphics.Bitmap;

/**
 * Bitmap cache bounded by the bitmaps' bytes.
 */
public class LruBitmapCache extends LruCache<String, Bitmap> {

    public LruBitmapCache(int maxBytes) {
        super(maxBytes);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }
}
