/*
 * Shows images in ImageViews through Glide, using one process-wide instance that getInstance
 * creates lazily. For avatars it chooses between two Glide pipelines by network type. On Wi-Fi the
 * image is fetched normally; otherwise a custom stream loader supplies no data, so only images
 * already cached can appear. Both pipelines crop to a circle at a fixed square size and fall back
 * to a resource image. The other methods are thin request builders for URLs, files, resource GIFs
 * and chat-message GIFs, each optionally adding a listener, size override or download-only target.
 */
package jd.cdyjy.inquire.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.GifTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawableTransformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.InputStream;

import jd.cdyjy.jimcore.App;
import jd.cdyjy.jimcore.core.utils.NetworkUtils;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.tools.CoreCommonUtils;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class ImageLoader {

    private static ImageLoader sInstance;
    /**
     * Side length of the square avatar: 50 dp converted to pixels once, when the singleton is
     * first built; height is set equal so overrides stay square.
     */
    private int mHeaderWidth = DensityUtil.dip2px(App.getAppContext(), (float) 50);
    private int mHeaderHeight = mHeaderWidth;

    private ImageLoader() {
    }

    /**
     * The null check outside the lock skips synchronization once the instance exists; the second
     * check inside stops two threads that both saw null from each building one.
     */
    public static ImageLoader getInstance() {
        if (sInstance == null) {
            synchronized (ImageLoader.class) {
                if (sInstance == null)
                    sInstance = new ImageLoader();
            }
        }
        return sInstance;
    }

    /**
     * Shorthand that shows the default resource when a load starts.
     */
    public void displayHeadImage(final Context context, final ImageView imageView, final String url, final int defaultResource) {
        displayHeadImage(context, imageView, url, defaultResource, true);
    }

    /**
     * An empty or null url shows defaultResource at once and starts no request. Otherwise both
     * branches request a circle-cropped image at mHeaderWidth by mHeaderHeight, with source and
     * result cached on disk. placeholderStarted only affects the Wi-Fi branch; the cache-only
     * branch shows the default on start in every case.
     */
    public void displayHeadImage(final Context context, final ImageView imageView, final String url, final int defaultResource, final boolean placeholderStarted) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(defaultResource);
        } else {
            if (NetworkUtils.isWifi(context))
                Glide.with(imageView.getContext())
                        .load(url)
                        .crossFade()
                        .override(mHeaderWidth, mHeaderHeight)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .bitmapTransform(new CropCircleTransformation(Glide.get(context).getBitmapPool()))
                        .into(new GlideDrawableImageViewTarget(imageView) {
                            @Override
                            public void onLoadStarted(Drawable placeholder) {
                                // The override does not call the superclass, so when this is false
                                // the view keeps its previous content until the image or a failure
                                // arrives.
                                if (placeholderStarted) {
                                    // The "default" tag is written only when the view has no tag,
                                    // so a tag set by other code is not replaced here.
                                    Object tag = imageView.getTag();
                                    if (tag == null) {
                                        imageView.setTag("default");
                                    }
                                    imageView.setImageResource(defaultResource);
                                }
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                Object tag = imageView.getTag();
                                if (tag == null) {
                                    imageView.setTag("default");
                                }
                                // A failed load reverts the view to defaultResource whatever
                                // placeholderStarted is.
                                imageView.setImageResource(defaultResource);
                            }
                        });
            else
                // 非 WiFi 下不从网络拉取，只使用缓存
                Glide.with(imageView.getContext())
                        .using(new StreamModelLoader<String>() {
                            @Override
                            public DataFetcher<InputStream> getResourceFetcher(final String model, int width, int height) {
                                // loadData returns null, so this loader never downloads anything;
                                // only an entry already in Glide's caches can be shown. The
                                // fetcher holds nothing to clean up or cancel.
                                return new DataFetcher<InputStream>() {
                                    @Override
                                    public InputStream loadData(Priority priority) throws Exception {
                                        return null;
                                    }

                                    @Override
                                    public void cleanup() {

                                    }

                                    @Override
                                    public String getId() {
                                        // The id becomes Glide's cache key; building it from a
                                        // GlideUrl of the same url makes it match the key used
                                        // when the Wi-Fi branch loads that url over HTTP, which is
                                        // how cached avatars are found here.
                                        GlideUrl glideUrl = new GlideUrl(url);
                                        return glideUrl.getCacheKey();
                                    }

                                    @Override
                                    public void cancel() {

                                    }
                                };
                            }
                        })
                        .load(url)
                        .crossFade()
                        .override(mHeaderWidth, mHeaderHeight)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .bitmapTransform(new CropCircleTransformation(Glide.get(context).getBitmapPool()))
                        .into(new GlideDrawableImageViewTarget(imageView) {
                            @Override
                            public void onLoadStarted(Drawable placeholder) {
                                // Unlike the Wi-Fi branch, the default is shown on every start of
                                // the cache lookup.
                                Object tag = imageView.getTag();
                                if (tag == null) {
                                    imageView.setTag("default");
                                }
                                imageView.setImageResource(defaultResource);
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                Object tag = imageView.getTag();
                                if (tag == null) {
                                    imageView.setTag("default");
                                }
                                imageView.setImageResource(defaultResource);
                            }
                        });
        }
    }

    /**
     * The placeholder shows while loading; DiskCacheStrategy.ALL keeps both the source and the
     * transformed result on disk.
     */
    public void displayImage(final ImageView imageView, final String url, final int defaultResource) {
        Glide.with(imageView.getContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(defaultResource)
                .into(imageView);
    }

    /**
     * dontAnimate drops the cross-fade, so the image replaces the previous content directly.
     */
    public void displayImage(final ImageView imageView, final String url) {
        Glide.with(imageView.getContext())
                .load(url)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * The listener is attached only when it is non-null; with null the request runs without
     * callbacks.
     */
    public void displayImage(final ImageView imageView, final String url, RequestListener requestListener) {
        DrawableTypeRequest<String> drawableTypeRequest = Glide.with(imageView.getContext())
                .load(url);
        drawableTypeRequest.dontAnimate();
        if (requestListener != null) {
            drawableTypeRequest.listener(requestListener);
        }
        drawableTypeRequest.into(imageView);
    }

    /**
     * Even for a local file, ALL writes source and result copies into Glide's disk cache.
     */
    public void displayImage(final ImageView imageView, final File file) {
        Glide.with(imageView.getContext())
                .load(file)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    public void displayImage(final ImageView imageView, final File file, RequestListener requestListener) {
        DrawableTypeRequest<File> drawableTypeRequest = Glide.with(imageView.getContext())
                .load(file);
        drawableTypeRequest.dontAnimate();
        if (requestListener != null) {
            drawableTypeRequest.listener(requestListener);
        }
        drawableTypeRequest.into(imageView);
    }

    /**
     * The override makes Glide decode to overWidth by overHeight pixels instead of the view's
     * measured size; no animation or cache option is set, so Glide defaults apply.
     */
    public void displayImage(final ImageView imageView, final String url, RequestListener requestListener, int overWidth, int overHeight) {
        DrawableRequestBuilder drawableRequestBuilder = Glide.with(imageView.getContext())
                .load(url);
        if (requestListener != null) {
            drawableRequestBuilder.listener(requestListener);
        }

        drawableRequestBuilder.override(overWidth, overHeight)
                .into(imageView);
    }

    public void displayImage(final ImageView imageView, final String url, int defaultResource, RequestListener requestListener) {
        Glide.with(imageView.getContext())
                .load(url)
                .listener(requestListener)
                .placeholder(defaultResource)
                .into(imageView);
    }


    /**
     * Nothing is shown in imageView, which only supplies the context. With a non-null target the
     * url is downloaded into the disk cache and the cached File is handed to target; with null, no
     * request is started.
     */
    public void displayImage(final ImageView imageView, final String url, Target target) {
        DrawableTypeRequest<String> drawableTypeRequest = Glide.with(imageView.getContext())
                .load(url);
        drawableTypeRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
        if (target != null) {
            drawableTypeRequest.downloadOnly(target);
        }
    }

    /**
     * Download-only as well: target receives the downloaded File, not a drawable, and no
     * disk-cache strategy is set here.
     */
    public void loadUrlDrawable(Context context, String url, SimpleTarget target) {
        Glide.with(context).load(url).downloadOnly(target);
    }

    /**
     * Clears Glide's disk cache for the whole app; Glide requires this call to run off the main
     * thread.
     */
    public void cleanup(Context context) {
        Glide.get(context).clearDiskCache();
    }

    /**
     * asBitmap decodes a single still frame, so an animated GIF resource appears static.
     */
    public void displayGifAsBitmap(ImageView imageView, int res) {
        Glide.with(imageView.getContext())
                .load(res)
                .asBitmap()
                .into(imageView);
    }

    /**
     * Every frame is centre-cropped by wrapping CenterCrop in GifDrawableTransformation.
     * isOriginal loads at the GIF's own pixel size instead of the view's size. Any exception while
     * building the request is swallowed, leaving the view unchanged; load outcomes go to callback.
     */
    public void displayGifImg(ImageView img, int res, boolean isOriginal, RequestListener<Integer, GifDrawable> callback) {
        try {
            GifTypeRequest<Integer> request = Glide.with(img.getContext())
                    .load(res)
                    .asGif();
            request.transform(new GifDrawableTransformation(new CenterCrop(img.getContext()), Glide.get(img.getContext()).getBitmapPool()));
            request.listener(callback);
            if (isOriginal) {
                request.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(img);
            } else {
                request.into(img);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Loads the message's url as a GIF and shows the error drawable if the load fails. With
     * isOriginal, the size taken from the message's ext (index 0 is width, index 1 is height)
     * picks an upscale factor: the smaller the image is against BitmapUtils.mScreenWidth, the
     * larger the factor. A zero dimension keeps the original size.
     */
    public void displayGifImg(final ImageView img, final TbChatMessages tbChatMessages, boolean isOriginal, RequestListener<String, GifDrawable> callback) {
        Context context = img.getContext();
        try {
            String url = tbChatMessages.url;
            int[] imageSize = CoreCommonUtils.getImageProp(tbChatMessages.ext);
            GifTypeRequest<String> request = Glide.with(context)
                    .load(url)
                    .asGif();
            request.error(com.jd.rm.R.drawable.ddtl_image_error);
            request.listener(callback);
            request.transform(new GifDrawableTransformation(new CenterCrop(context), Glide.get(context).getBitmapPool()));
            if (isOriginal) {
                int imageW = imageSize[0];
                int imageH = imageSize[1];
                request.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(img);
                // 图片越小，相对屏幕宽度放大的倍数越大
                if (imageW != 0 && imageH != 0) {
                    // Thresholds use integer division; for a 1080 px screen they are 36, 54, 108
                    // and 135. A 30x20 image is below 36 and becomes 120x80. A 100x100 image
                    // passes neither the 36 nor the 54 test but is below 108, so it becomes
                    // 250x250. A width of 135 or more keeps the original size.
                    if (BitmapUtils.mScreenWidth / 30 > imageW) {
                        request.override((int) (imageW * 4f), (int) (imageH * 4f)).into(img);
                    } else if (BitmapUtils.mScreenWidth / 20 > imageW) {
                        request.override((int) (imageW * 3.2f), (int) (imageH * 3.2f)).into(img);
                    } else if (BitmapUtils.mScreenWidth / 10 > imageW) {
                        request.override((int) (imageW * 2.5f), (int) (imageH * 2.5f)).into(img);
                    } else if (BitmapUtils.mScreenWidth / 8 > imageW) {
                        request.override((int) (imageW * 1.8f), (int) (imageH * 1.8f)).into(img);
                    } else {
                        request.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(img);
                    }
                } else {
                    request.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(img);
                }
            } else {
                request.into(img);
            }
        } catch (Exception e) {
        }
    }

    /**
     * A null view returns quietly; imgUrl goes to Glide without a check.
     */
    public void displayPhoto(ImageView imageView, String imgUrl) {
        if (imageView == null) {
            return;
        }
        Glide.with(imageView.getContext())
                .load(imgUrl)
                .into(imageView);
    }

}
