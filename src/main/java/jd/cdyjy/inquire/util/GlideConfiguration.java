/*
 * Glide module that decodes images as ARGB_8888, and that moves Glide's view tag to the glideTag
 * resource id, which leaves a view's own tag free for other use. It also builds the memory cache
 * and bitmap pool from the sizes Glide's MemorySizeCalculator computes for this device.
 */
package jd.cdyjy.inquire.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.target.ViewTarget;
import com.jd.rm.R;

public class GlideConfiguration implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        //设置图片解码格式
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);

        //设置tag Id
        ViewTarget.setTagId(R.id.glideTag);

        //需要程序自行制定缓存的内存大小，采用Glide提供的工具类
        MemorySizeCalculator memorySizeCalculator = new MemorySizeCalculator(context);
        // These are the calculator's default sizes, set here as explicit LRU instances.
        int defaultMemoryCacheSize = memorySizeCalculator.getMemoryCacheSize();
        int defaultBitmapPoolSize = memorySizeCalculator.getBitmapPoolSize();
        builder.setMemoryCache(new LruResourceCache(defaultMemoryCacheSize));
        builder.setBitmapPool(new LruBitmapPool(defaultBitmapPoolSize));
    }

    /**
     * Registers no custom components, so Glide's default loaders stay in effect.
     */
    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
