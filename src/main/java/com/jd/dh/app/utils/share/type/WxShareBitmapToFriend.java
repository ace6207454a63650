/*
 * Builds a WeChat image request for a chat session once, at construction. Each share call sends
 * that request through the cached factory's API client.
 */
package com.jd.dh.app.utils.share.type;

import android.graphics.Bitmap;

import com.jd.dh.app.utils.share.WxUtil;
import com.jd.dh.app.utils.share.factory.Share;
import com.jd.dh.app.utils.share.factory.ShareListener;
import com.jd.dh.app.utils.share.factory.WxShareFactory;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class WxShareBitmapToFriend extends AbsShareBitmap {
    private SendMessageToWX.Req req;
    public WxShareBitmapToFriend(Bitmap bmp) {
        super(bmp);
        req = WxUtil.getShareBitmapReq(bmp);
        // Replaces WxUtil's transaction with this prefix plus the current time. WXSceneSession
        // sends to a chat rather than the timeline.
        req.transaction = "WxShareLocalImageToFriend_" + System.currentTimeMillis();
        req.scene = SendMessageToWX.Req.WXSceneSession;
    }

    @Override
    public void share(ShareListener listener) {
        WxShareFactory factory = Share.getWxShareFactory();
        factory.mWXApi.sendReq(req);
    }
}
