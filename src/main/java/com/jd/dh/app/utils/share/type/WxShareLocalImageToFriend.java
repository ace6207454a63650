/*
 * Describes sharing a local image file, by path, to a WeChat chat session. The constructor
 * assembles an image object, a media message and a request in local variables. share is inherited
 * from AbsShareLocalImage.
 */
package com.jd.dh.app.utils.share.type;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

public class WxShareLocalImageToFriend extends AbsShareLocalImage{
    public WxShareLocalImageToFriend(String path) {
        super(path);
        WXImageObject wxImageObject = new WXImageObject();
        // Points the image object at the file path instead of supplying image bytes.
        wxImageObject.setImagePath(path);

        final WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = wxImageObject;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "WxShareLocalImageToFriend";
        req.scene = SendMessageToWX.Req.WXSceneSession;
    }
}
