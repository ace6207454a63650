/*
 * Single entry point for sharing. It picks the WeChat factory, asks it for the matching share
 * type, and passes that type plus the stored listener to factory.share. The listener is instance
 * state, set via setShareListener and reused for every later share. Factories live in a static
 * list, so one WxShareFactory and its registered API client are built on first use and reused
 * afterwards.
 */
package com.jd.dh.app.utils.share.factory;

import android.graphics.Bitmap;

import com.jd.dh.app.login.web.WxSharedData;
import com.jd.dh.app.utils.share.type.IShareType;

import java.util.ArrayList;
import java.util.List;

/**
 * entry point for sharing, keeps one cached factory per channel
 */
public class Share {

    /**
     * Holds at most one factory per class, as long as every addition goes through
     * getWxShareFactory.
     */
    private static List<AbsShareFactory> factoryList;
    static {
        factoryList = new ArrayList<>();
    }
    private ShareListener listener;


    private Share() {
    }
    public static Share getInstance() {
        return ShareHolder.INSTANCE;
    }


    public void setShareListener(ShareListener listener) {
       this.listener = listener;
    }

    /**
     * Generic path that works with any AbsShareFactory through its bitmap type. For WeChat, that
     * type is the chat-session bitmap share.
     */
    public void shareBitmap(AbsShareFactory factory, Bitmap bitmap) {
        IShareType type = factory.getShareBitmap(bitmap);
        factory.share(type, listener);
    }
    public void shareBitmapToWxFriend(Bitmap bitmap){
        WxShareFactory factory = getWxShareFactory();
        IShareType type = factory.getShareBitmap(bitmap);
        factory.share(type, listener);
    }
    public void shareBitmapToWxCircle(Bitmap bitmap) {
        WxShareFactory factory = getWxShareFactory();
        IShareType type = factory.getShareBitmapToCircle(bitmap);
        factory.share(type, listener);
    }
    public void shareUrlToWxFriend(WxSharedData sharedData) {
        WxShareFactory factory = getWxShareFactory();
        IShareType type = factory.getShareUrlToFriend(sharedData);
        factory.share(type, listener);
    }
    public void shareUrlToWxCircle(WxSharedData sharedData) {
        WxShareFactory factory = getWxShareFactory();
        IShareType type = factory.getShareUrlToCircle(sharedData);
        factory.share(type, listener);
    }

    /**
     * A linear scan returns the first cached WxShareFactory. Only on a miss is a new one built,
     * which also registers the app with WeChat, and added to the list. Share types call this
     * method in share(), so they all reach the same API client.
     */
    public static WxShareFactory getWxShareFactory() {
        // cache
        WxShareFactory factory = null;
        for (AbsShareFactory f : factoryList) {
            if (f instanceof WxShareFactory) {
                factory = (WxShareFactory) f;
                break;
            }
        }
        if (factory == null) {
            factory = new WxShareFactory();
            factoryList.add(factory);
        }
        return factory;
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class.
     */
    private static final class ShareHolder {
        private static final Share INSTANCE = new Share();
    }


}
