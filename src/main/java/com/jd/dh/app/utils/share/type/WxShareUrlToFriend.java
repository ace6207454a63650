/*
 * Same web page request as the timeline variant, but aimed at a chat session. The request is built
 * once and sent unchanged on each share call.
 */
package com.jd.dh.app.utils.share.type;

import com.jd.dh.app.login.web.WxSharedData;
import com.jd.dh.app.utils.share.WxUtil;
import com.jd.dh.app.utils.share.factory.Share;
import com.jd.dh.app.utils.share.factory.ShareListener;
import com.jd.dh.app.utils.share.factory.WxShareFactory;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class WxShareUrlToFriend extends AbsShareUrl {
    private SendMessageToWX.Req req;
    public WxShareUrlToFriend(WxSharedData data){
        super(data);
        // sharedData is the field filled by super(data), so this is the same object as data.
        req = WxUtil.getShareUrlReq(sharedData);
        req.transaction = "WxShareUrlToFriend_" + System.currentTimeMillis();
        req.scene = SendMessageToWX.Req.WXSceneSession;
    }

    @Override
    public void share(ShareListener listener) {

        WxShareFactory factory = Share.getWxShareFactory();
        factory.mWXApi.sendReq(req);
    }
}
