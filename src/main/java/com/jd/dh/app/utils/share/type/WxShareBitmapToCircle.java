/*
 * Wraps a bitmap in a WeChat image request aimed at the timeline, built once in the constructor.
 * share sends that same request through the cached factory's API client.
 */
package com.jd.dh.app.utils.share.type;

import android.graphics.Bitmap;

import com.jd.dh.app.utils.share.WxUtil;
import com.jd.dh.app.utils.share.factory.Share;
import com.jd.dh.app.utils.share.factory.ShareListener;
import com.jd.dh.app.utils.share.factory.WxShareFactory;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class WxShareBitmapToCircle extends AbsShareBitmap {

    private SendMessageToWX.Req req;
    public WxShareBitmapToCircle(Bitmap bmp) {
        super(bmp);
        req = WxUtil.getShareBitmapReq(bmp);
        // Replaces the transaction WxUtil already set. The scene then selects the timeline rather
        // than a chat session.
        req.transaction = "WxShareBitmapToCircle_" + System.currentTimeMillis();
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
    }

    @Override
    public void share(ShareListener listener) {
        // Uses the shared cached factory, not the factory instance that called share.
        WxShareFactory factory = Share.getWxShareFactory();
        factory.mWXApi.sendReq(req);
    }
}
