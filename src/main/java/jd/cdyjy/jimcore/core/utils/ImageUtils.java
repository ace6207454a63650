package jd.cdyjy.jimcore.core.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Picture sizes of the chat: the thumbnail box asked of the image host, the size pictures are
 * sent at, the size shown in the chat (in dp of this screen), and reading and saving bitmaps.
 */
public class ImageUtils {
    public static final int THUMBNAIL_WIDTH = 200;
    public static final int THUMBNAIL_HEIGHT = 300;
    public static final int SEND_IMAGE_WIDTH = 1080;
    public static final int SEND_IMAGE_HEIGHT = 1920;
    /** the shown picture's longer side at most, and its shorter side at least (dp) */
    private static final int DISPLAY_MAX = 150;
    private static final int DISPLAY_MIN = 50;

    public static float mDensity = Resources.getSystem().getDisplayMetrics().density;

    /** {width, height} of the picture file, or null when it is none. */
    public static int[] getBtimapWidthAndHeight(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0 ? new int[]{options.outWidth, options.outHeight} : null;
    }

    /** The picture, scaled down by powers of two to about width x height. */
    public static Bitmap loadBitmapFromPath(String path, int width, int height) {
        int[] size = getBtimapWidthAndHeight(path);
        if (size == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (size[0] / (options.inSampleSize * 2) >= width && size[1] / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, options);
    }

    public static boolean saveJPEGBitmap(File file, Bitmap bitmap) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        } catch (Exception e) {
            LogUtils.e("ImageUtils", "saveJPEGBitmap: " + e);
            return false;
        }
    }

    /** Scales width x height to fit the box boxW x boxH, keeping its shape. */
    public static PointF computerDownloadScaleSize(int width, int height, int boxW, int boxH) {
        float scale = Math.min((float) boxW / width, (float) boxH / height);
        return new PointF(width * scale, height * scale);
    }

    /** The size (px) a picture of width x height is shown at in the chat. */
    public static PointF computerDisplayScaleSize(int width, int height) {
        float scale = Math.min(1f, DISPLAY_MAX / (float) Math.max(width, height));
        scale = Math.max(scale, DISPLAY_MIN / (float) Math.min(width, height));
        return new PointF(width * scale * mDensity, height * scale * mDensity);
    }

    /** The address of the image host's width x height thumbnail of a picture in its store. */
    public static String splitUrl(String url, int width, int height) {
        int index = url.indexOf("/jfs/");
        return index < 0 ? url : url.substring(0, index) + "/s" + width + "x" + height + "_jfs/" + url.substring(index + 5);
    }
}
