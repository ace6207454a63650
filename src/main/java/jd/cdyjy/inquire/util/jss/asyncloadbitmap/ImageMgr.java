/*
 * Loads pictures scaled to the sending size and caches them by source path in one process-wide
 * instance, and writes bitmaps out as JPEG files. getBitmapFromCache checks the cache first and
 * decodes only on a miss. save does not touch the cache.
 */
package jd.cdyjy.inquire.util.jss.asyncloadbitmap;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jd.cdyjy.jimcore.core.utils.ImageUtils;

/**
 * Pictures scaled down to the sending size, kept in a soft-reference cache by source path.
 */
public class ImageMgr {

    private static ImageMgr sInstance;

    private final ImageMemCache mCache = new ImageMemCache();

    /**
     * Synchronized so that two threads making the first call at once cannot create two instances.
     */
    public static synchronized ImageMgr getInstance() {
        if (sInstance == null) {
            sInstance = new ImageMgr();
        }
        return sInstance;
    }

    public Bitmap getBitmapFromCache(String path) {
        Bitmap bitmap = (Bitmap) mCache.get(path);
        // A recycled bitmap can no longer be drawn, so it counts as a miss and is decoded and
        // stored again.
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = ImageUtils.loadBitmapFromPath(path, ImageUtils.SEND_IMAGE_WIDTH, ImageUtils.SEND_IMAGE_HEIGHT);
            // A failed decode is not cached, so this call returns null and the next one tries
            // again.
            if (bitmap != null) {
                mCache.put(path, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * Writes the bitmap as JPEG to path.
     */
    public void save(String path, Bitmap bitmap) throws IOException {
        if (bitmap == null) {
            throw new IOException("no bitmap for " + path);
        }
        File file = new File(path);
        File parent = file.getParentFile();
        // Creates missing parent folders so that opening the stream does not fail on a new
        // directory.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            // JPEG quality is 80 of 100; the finally block closes the stream even when compress
            // throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } finally {
            out.close();
        }
    }
}
