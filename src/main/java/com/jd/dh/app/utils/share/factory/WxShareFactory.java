/*
 * WeChat channel. On construction it reads the app id from the lazily generated FactoryInfo,
 * creates the WXAPI client with it and registers the app. It then serves as a builder for the
 * WeChat bitmap and URL share types. Those types keep no reference to the factory that built them;
 * they look up the cached one through Share.getWxShareFactory when sending.
 */
package com.jd.dh.app.utils.share.factory;

import android.graphics.Bitmap;

import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.config.Contants;
import com.jd.dh.app.login.web.WxSharedData;
import com.jd.dh.app.utils.share.type.WxShareBitmapToCircle;
import com.jd.dh.app.utils.share.type.WxShareBitmapToFriend;
import com.jd.dh.app.utils.share.type.WxShareUrlToCircle;
import com.jd.dh.app.utils.share.type.WxShareUrlToFriend;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * factory
 *
 * 1. holds WxApi
 * 2. builds wx share types from the given data
 *
 */
public class WxShareFactory extends AbsShareFactory {

    /**
     * Public so that share types can call sendReq on it directly.
     */
    public final IWXAPI mWXApi;

    public WxShareFactory() {
        // getFactoryInfo calls generateFactoryInfo here, before construction finishes. That works
        // because generateFactoryInfo only reads a constant and depends on no field of this
        // object.
        final String appId = getFactoryInfo().appId;
        mWXApi = WXAPIFactory.createWXAPI(DoctorHelperApplication.context(), appId, true);
        mWXApi.registerApp(appId);
    }

    public boolean isAvailable() {
        // True only when the WeChat app is installed, unlike the base default of false.
        return mWXApi.isWXAppInstalled();
    }

    public WxShareBitmapToFriend getShareBitmap(Bitmap bmp){
        return new WxShareBitmapToFriend(bmp);
    }

    public WxShareBitmapToCircle getShareBitmapToCircle(Bitmap bmp) {
        return new WxShareBitmapToCircle(bmp);
    }

    public WxShareUrlToFriend getShareUrlToFriend(WxSharedData sharedData) {
        return new WxShareUrlToFriend(sharedData);
    }

    public WxShareUrlToCircle getShareUrlToCircle(WxSharedData sharedData) {
        return new WxShareUrlToCircle(sharedData);
    }

    @Override
    public FactoryInfo generateFactoryInfo() {
        FactoryInfo factoryInfo = new FactoryInfo();
        factoryInfo.appId = Contants.WEIXIN_APPID;
        return factoryInfo;
    }
}
