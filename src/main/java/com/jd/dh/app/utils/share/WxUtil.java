/*
 * Builds WeChat SDK send requests, either from a bitmap or from WxSharedData. The share type
 * classes call these builders in their constructors, then replace the transaction and set the
 * scene before sending. getShareBitmapReq sends the JPEG bytes of the bitmap, at quality 100, as
 * the image itself. getShareUrlReq shares a web page link with a title, a description and a
 * thumbnail. Both attach a thumbnail 150 px wide when the source bitmap is more than 300 px wide.
 */
package com.jd.dh.app.utils.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.imgpicker.util.BitmapUtil;
import com.jd.dh.app.login.web.WxSharedData;
import com.jd.rm.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;

/**
 * To share to wx:
 * first get a WxSharedData,
 * then call getShareUrlReq to get a Req,
 * and send it to wx.
 * */
public class WxUtil {

    /**
     * Image request: the full bitmap becomes the WXImageObject data. A thumbnail is set only for
     * wide bitmaps; a narrower bitmap gives a message with no thumbnail.
     */
    public static SendMessageToWX.Req getShareBitmapReq(Bitmap bmp) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

        WXImageObject wxImageObject = new WXImageObject(outputStream.toByteArray());

        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = wxImageObject;
        int ratio = 2;
        int WX_THUMB_SIZE=150;
        // The check width/2 > 150 holds only from 302 px up, so width/150 is at least 2 and the
        // divisor is never zero. Example 600x900: 600/2=300 > 150, and height = 900/(600/150) =
        // 225, giving a 150x225 thumbnail. Integer division can skew the ratio: 400x300 gives
        // 150x150.
        if (bmp.getWidth() / ratio > WX_THUMB_SIZE) {
            int width = WX_THUMB_SIZE;
            int height = bmp.getHeight() / (bmp.getWidth() / WX_THUMB_SIZE);

            Bitmap thumbBmp = BitmapUtil.resizeBitmap(bmp, width, height);
            mediaMessage.setThumbImage(thumbBmp);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = mediaMessage;
        // The timestamp suffix gives each request a distinct transaction id. Callers overwrite it
        // with their own prefix.
        req.transaction = "WxShareBitmapToCircle_" + System.currentTimeMillis();
        return req;
    }

    /**
     * use to generate a req which may send to wx
     *
     * @param sharedData share data bean
     * @return Req for wx
     * */
    public static SendMessageToWX.Req getShareUrlReq(WxSharedData sharedData) {
        // Falls back to the app icon resource when the data carries no icon bitmap, so the
        // thumbnail step still has a source.
        Bitmap bmp;
        if (sharedData.sharedIconBitmap != null) {
            bmp = sharedData.sharedIconBitmap;
        } else {
            bmp = BitmapFactory.decodeResource(DoctorHelperApplication.resources(), R.drawable.app_icon);
        }
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

        WXWebpageObject wxWebpageObject = new WXWebpageObject();
        wxWebpageObject.webpageUrl = sharedData.sharedLink;

        WXMediaMessage msg = new WXMediaMessage(wxWebpageObject);
        // An empty or null title and an empty or null content both fall back to the same fixed
        // default text.
        msg.title = TextUtils.isEmpty(sharedData.sharedTitle) ?
                "\u4eba\u6c11\u65e5\u62a5\u6253\u9020\u7684\u5728\u7ebf\u670d\u52a1\u5e73\u53f0" : sharedData.sharedTitle;
        msg.description = TextUtils.isEmpty(sharedData.sharedContent) ?
                "\u4eba\u6c11\u65e5\u62a5\u6253\u9020\u7684\u5728\u7ebf\u670d\u52a1\u5e73\u53f0" : sharedData.sharedContent;
        int ratio = 2;
        int WX_THUMB_SIZE=150;
        // Same 150 px thumbnail rule as the image request, except that a narrow bitmap is used
        // unchanged as the thumbnail instead of being left out.
        if (bmp.getWidth() / ratio > WX_THUMB_SIZE) {
            int width = WX_THUMB_SIZE;
            int height = bmp.getHeight() / (bmp.getWidth() / WX_THUMB_SIZE);

            Bitmap thumbBmp = BitmapUtil.resizeBitmap(bmp, width, height);
            msg.setThumbImage(thumbBmp);
        } else {
            msg.setThumbImage(bmp);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.transaction = "WxShareUrlToCircle_" + System.currentTimeMillis();
        return req;
    }
}
