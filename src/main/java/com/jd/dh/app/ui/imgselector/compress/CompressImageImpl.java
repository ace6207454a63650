/*
 * Each original file is read by BitmapFactory, first for its bounds only, then decoded at a
 * power-of-two sample size, scaled exactly, JPEG-encoded in memory until it fits, and written into
 * the image selector folder. Results are written into the TImage objects the caller passed in, so
 * the list the listener receives is the caller's own list.
 */
package com.jd.dh.app.ui.imgselector.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jd.dh.app.ui.imgselector.bean.TImage;
import com.jd.dh.app.ui.imgselector.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Compresses the pictures one after another, on the calling thread. A picture within both limits
 * is kept as it is; any other is scaled down to maxPixel on its longer side and saved as a JPEG at
 * the highest quality that fits maxSize (or the lowest tried). The listener hears once: success
 * with every compressPath set, or the first failure.
 */
public class CompressImageImpl implements CompressImage {

    /**
     * Quality starts at 90 and drops by 10 per try down to this floor, so a picture is encoded at
     * most nine times.
     */
    private static final int MIN_QUALITY = 10;

    private final Context context;
    private final CompressConfig config;
    private final ArrayList<TImage> images;
    private final CompressListener listener;

    private CompressImageImpl(Context context, CompressConfig config, ArrayList<TImage> images, CompressListener listener) {
        this.context = context;
        this.config = config;
        this.images = images;
        this.listener = listener;
    }

    public static CompressImage of(Context context, CompressConfig config, ArrayList<TImage> images, CompressListener listener) {
        return new CompressImageImpl(context, config, images, listener);
    }

    @Override
    public void compress() {
        for (TImage image : images) {
            try {
                // A failure stops the loop: pictures already done keep their compressPath and
                // compressed flag, and later ones get neither.
                image.setCompressPath(compress(new File(image.getOriginalPath())));
                image.setCompressed(true);
            } catch (IOException e) {
                listener.onCompressFailed(images, e.getMessage());
                return;
            }
        }
        listener.onCompressSuccess(images);
    }

    private String compress(File file) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        // A bounds decode of a file BitmapFactory can't read leaves the width and height
        // non-positive, which is reported as an IOException.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not a picture: " + file.getPath());
        }
        int longer = Math.max(options.outWidth, options.outHeight);
        // Both limits must hold to skip the work; e.g. a 1000-pixel photo of 300 KB is still
        // re-encoded under the default 1200 pixels and 200 KB.
        if (longer <= config.maxPixel && file.length() <= config.maxSize) {
            return file.getPath();
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample size while the next halving would still reach maxPixel, so the decode
        // stays at or above it: 4000 with 1200 gives 2 (4000/4 = 1000 falls short), decoding at
        // about 2000.
        while (longer / (options.inSampleSize * 2) >= config.maxPixel) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        // Then scaled exactly: 1200/2000 = 0.6 turns a 2000x1500 decode into 1200x900, and a
        // decode already within maxPixel keeps scale 1.
        float scale = Math.min(1f, (float) config.maxPixel / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        // Once the floor is reached, the bytes are written even if they still exceed maxSize.
        while (bytes.size() > config.maxSize && quality > MIN_QUALITY) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        // A timestamp plus the original name keeps one output from overwriting another in the
        // shared folder.
        File out = new File(FileUtils.createRootPath(context), "compress_" + System.currentTimeMillis() + "_" + file.getName() + ".jpg");
        FileOutputStream stream = new FileOutputStream(out);
        try {
            bytes.writeTo(stream);
        } finally {
            // Closed in finally, so a failed write still releases the file.
            stream.close();
        }
        return out.getPath();
    }
}
