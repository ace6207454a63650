/*
 * Builds a WeChat web page share for the timeline from WxSharedData, once in the constructor.
 * Defaults for a missing title, content or icon come from WxUtil. share sends that prepared
 * request through the cached factory.
 */
package com.jd.dh.app.utils.share.type;

import com.jd.dh.app.login.web.WxSharedData;
import com.jd.dh.app.utils.share.WxUtil;
import com.jd.dh.app.utils.share.factory.Share;
import com.jd.dh.app.utils.share.factory.ShareListener;
import com.jd.dh.app.utils.share.factory.WxShareFactory;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class WxShareUrlToCircle extends AbsShareUrl {

    private SendMessageToWX.Req req;

    public WxShareUrlToCircle(WxSharedData sharedData) {
        super(sharedData);
        req = WxUtil.getShareUrlReq(sharedData);
        // Overwrites WxUtil's transaction with the same prefix and a fresh timestamp, then targets
        // the timeline.
        req.transaction = "WxShareUrlToCircle_" + System.currentTimeMillis();
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
    }

    @Override
    public void share(ShareListener listener) {
        WxShareFactory factory = Share.getWxShareFactory();
        factory.mWXApi.sendReq(req);
    }
}
