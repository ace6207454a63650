/*
 * Loads, caches, compresses and crops chat images. Sizes are derived from screen metrics read once
 * when the class loads. A shared LRU cache keyed by file path backs get, getRawBitmap and
 * saveThumbalnailToLocal. formatBitmap writes display dimensions back into the chat message, and
 * it crops very slender images. formatTargetSize switches the sampling ratio according to memory
 * pressure before screen-sized loads.
 */
package jd.cdyjy.inquire.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;

import jd.cdyjy.jimcore.App;
import jd.cdyjy.jimcore.core.utils.ImageUtils;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;

public class BitmapUtils {
    /**
     * 采样比例
     */
    private static int mSampleRatio = 2;
    /**
     * Capacity is one sixteenth of what MemoryUtil.getHeapSize reports for the app context.
     */
    private static LruBitmapCache mCache = new LruBitmapCache(MemoryUtil.getHeapSize(App.getAppContext()) / 16);
    /**
     * 屏幕宽
     */
    public static int mScreenWidth;
    /**
     * 屏幕高
     */
    public static int mScreenHeight;
    public static float mDensity;

    public static int mTargetWidth;
    public static int mTargetHeight;

    static {
        //获取屏幕宽高
        DisplayMetrics dm = new DisplayMetrics();
        // Runs once, on first use of the class, and needs App.getAppContext() to be available by
        // then. With ratio 2, a 1080x1920 screen gives targets of 540x960.
        WindowManager windowManager = (WindowManager) App.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        mDensity = dm.density;
        mTargetWidth = mScreenWidth / mSampleRatio;
        mTargetHeight = mScreenHeight / mSampleRatio;
    }

    /**
     * Sets the ratio to 5 under low memory and to 2 otherwise, recomputing the targets only when
     * the ratio actually changes. For example, a 1080-wide screen under low memory gets a target
     * width of 216.
     */
    private static void formatTargetSize() {
        if (MemoryUtil.isLowMemory(App.getAppContext())) {
            if (mSampleRatio != 5) {
                mSampleRatio = 5;
                mTargetWidth = mScreenWidth / mSampleRatio;
                mTargetHeight = mScreenHeight / mSampleRatio;
            }
        } else {
            if (mSampleRatio != 2) {
                mSampleRatio = 2;
                mTargetWidth = mScreenWidth / mSampleRatio;
                mTargetHeight = mScreenHeight / mSampleRatio;
            }
        }
    }

    /**
     * 根据key从缓存中获取bitmap，若缓存中没有则通过key从本地读取，若本地文件也不存在则返回null
     *
     * @param key 图片路径-原始图片
     */
    public static Bitmap get(String key) {
        // A recycled cached bitmap counts as a miss and is reloaded. The load itself is bounded by
        // the full screen size. On a hit the bitmap is put again, which refreshes its cache entry.
        Bitmap bitmap = mCache.get(key);
        if (bitmap == null || bitmap.isRecycled()) {
            formatTargetSize();
            bitmap = ImageUtils.loadBitmapFromPath(key, mScreenWidth, mScreenHeight);
        }
        if (bitmap != null)
            put(key, bitmap);
        return bitmap;
    }


    /**
     * 根据key从缓存中获取bitmap，若缓存中没有则通过key从本地读取，若本地文件也不存在则返回null
     */
    public static Bitmap getRawBitmap(String key, int width, int hight) {
        // The cache key is only the path, so a bitmap cached at another size is returned whatever
        // width and hight are requested.
        if (TextUtils.isEmpty(key))
            return null;
        Bitmap bitmap = mCache.get(key);
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = ImageUtils.loadBitmapFromPath(key, width, hight);
        }
        if (bitmap != null)
            put(key, bitmap);
        return bitmap;
    }


    /**
     * 按屏幕尺寸从本地读取图片，不使用缓存
     */
    public static Bitmap getOriginalBitmap(String key) {
        // Bypasses the cache for both reading and writing.
        if (TextUtils.isEmpty(key)) {
            return null;
        } else {
            formatTargetSize();
            return ImageUtils.loadBitmapFromPath(key, mScreenWidth, mScreenHeight);
        }
    }

    private static void put(String key, Bitmap value) {
        mCache.put(key, value);
    }

    public static void remove(String key) {
        mCache.remove(key);
    }

    private static boolean containsKey(String key) {
        return mCache.containsKey(key);
    }

    public static void clear() {
        mCache.evictAll();
    }

    /**
     * 压缩图片保存本地,返回压缩后的全路径
     *
     * @param sourceImgPath 原图路径
     */
    public static String saveThumbalnailToLocal(String sourceImgPath) {
        String sendImgPath;

        // A source that already sits in the thumbnail directory is used as its own destination. If
        // that file exists, its path is returned without decoding anything.
        if (FileUtils.isDirThumbnail(sourceImgPath)) {
            sendImgPath = sourceImgPath;
        } else {
            sendImgPath = formatSendJPGFullPath(sourceImgPath);
        }

        File file = new File(sendImgPath);
        // Decodes at the send size, writes a JPEG, and caches the bitmap under the compressed
        // path. A failed decode or a failed write returns null.
        if (!file.exists()) {
            Bitmap bitmap = ImageUtils.loadBitmapFromPath(sourceImgPath, ImageUtils.SEND_IMAGE_WIDTH, ImageUtils.SEND_IMAGE_HEIGHT);
            if (bitmap != null) {
                if (!ImageUtils.saveJPEGBitmap(file, bitmap)) {
                    sendImgPath = null;
                } else {
                    put(sendImgPath, bitmap);
                }
            } else {
                sendImgPath = null;
            }
        }
        return sendImgPath;
    }

    /**
     * 原图名称 转压缩后的jpg图片名称
     *
     * @param sourceFullPath xx/xx.eg
     */
    private static String formatCompressedJPGFileName(String sourceFullPath) {
        // The name comes from String.hashCode of the full path, which may be negative, as in
        // "-123_cp.jpg". Different paths with the same hash map to one file, and a null path
        // throws NullPointerException.
        String name = String.valueOf(sourceFullPath.hashCode()) + "_cp.jpg";
        return name;
    }

    /**
     * 根据发送图片的绝对全路径，获取压缩后图片的绝对全路径
     *
     * @param sourceFullPath xx/xx.eg
     */
    public static String formatSendJPGFullPath(String sourceFullPath) {
        String fileName = formatCompressedJPGFileName(sourceFullPath);
        StringBuffer sb = new StringBuffer();
        // No separator is inserted between the directory and the file name.
        sb.append(FileUtils.getDirThumbnail());
        sb.append(fileName);
        return sb.toString();
    }

    public static Bitmap formatBitmap(Bitmap bit, TbChatMessages msg) {
        Bitmap reBit = bit;
        int srcW = bit.getWidth();
        int srcH = bit.getHeight();
        // For slender images, the source is reloaded at screen size, first from msg.localPath,
        // then from thumbnailPath, and otherwise bit itself is used, before a window is cut from
        // it.
        if (isNeedReSize(srcW, srcH)) {
            //取原图进行裁剪
            Bitmap sourceBit = BitmapUtils.getRawBitmap(msg.localPath, mScreenWidth, mScreenHeight);
            if (sourceBit == null) {
                sourceBit = BitmapUtils.getRawBitmap(msg.thumbnailPath, mScreenWidth, mScreenHeight);
            }
            if (sourceBit == null) {
                sourceBit = bit;
            }
            srcW = sourceBit.getWidth();
            srcH = sourceBit.getHeight();
            int desX = 0;
            int desY = 0;
            int desW = 0;
            int desH = 0;
            if (srcW > srcH) {//横长图
                // Integer ratio. For 3000x500 the ratio is 6, so the crop is x=750, width 1000,
                // full height 500. For 1500x400 the ratio is 3, so the crop is x=375, width 428,
                // height 266.
                if (srcW / srcH > 5) {
                    desX = srcW / 4;
                    desY = 0;
                    desW = srcW / 3;
                    desH = srcH;
                } else {
                    desX = srcW / 4;
                    desY = 0;
                    desW = (int) (srcW / 3.5);
                    desH = (int) (srcH / 1.5);
                }
                reBit = Bitmap.createBitmap(sourceBit, desX, desY, desW, desH, null, false);
                // Only a reloaded source is recycled. The bitmap the caller passed in is left
                // alone.
                if (sourceBit != bit) {
                    sourceBit.recycle();
                }
                msg.showWidth = mScreenWidth / 2;
                msg.showHeight = mScreenHeight / 7;
            } else {//竖长图
                // Squares also land in this branch. For 400x2400 the crop starts at y=960 with
                // height 480. For 400x1500 it covers y=500 to 1500.
                if (srcH / srcW > 5) {
                    desX = 0;
                    desY = (int) (srcH / 2.5);
                    desW = srcW;
                    desH = srcH / 5;
                } else {
                    desX = 0;
                    desY = srcH / 3;
                    desW = srcW;
                    desH = (int) (srcH / 1.5);
                }
                reBit = Bitmap.createBitmap(sourceBit, desX, desY, desW, desH, null, false);
                if (sourceBit != bit) {
                    sourceBit.recycle();
                }
                msg.showHeight = mScreenHeight / 3;
                msg.showWidth = mScreenWidth / 3;
            }
        } else {
            int height = reBit.getHeight();
            int width = reBit.getWidth();
            msg.showHeight = msg.thumbnailHeight;
            msg.showWidth = msg.thumbnailWidth;
            // If the bitmap exceeds the thumbnail on both axes, the thumbnail size is used.
            // Otherwise each axis takes the larger value: a 100x300 bitmap with a 200x200
            // thumbnail shows at 200x300.
            if (height > msg.thumbnailHeight && width > msg.thumbnailWidth) {
                msg.showHeight = msg.thumbnailHeight;
                msg.showWidth = msg.thumbnailWidth;
            } else {
                msg.showHeight = reBit.getHeight() < msg.thumbnailHeight ? msg.thumbnailHeight : reBit.getHeight();
                msg.showWidth = reBit.getWidth() < msg.thumbnailWidth ? msg.thumbnailWidth : reBit.getWidth();
            }
        }
        return reBit;
    }

    public static boolean isNeedReSize(int width, int height) {
        boolean slender = false;
        // Integer division along the longer side. 900x300 gives 3, which is slender, while 899x300
        // gives 2, which is not. Equal sides are never slender, and a zero on the shorter side
        // throws ArithmeticException.
        if (width > height) {
            slender = width / height >= 3 ? true : false;
        } else if (width < height) {
            slender = height / width >= 3 ? true : false;
        }
        return slender;
    }
}
