/*
 * Shares through the WeChat SDK from two places: a web page's menu share of its link, and the
 * annual report's screenshot requested through the page's JavaScript bridge. No WeChat is
 * installed under Robolectric, so each send is refused and counted in the SDK's log. The second
 * test builds the link and picture requests directly and checks that they pass the SDK's own
 * argument checks, including the thumbnail size.
 */
package com.jd.dh.app.utils.share.factory;

import static com.jd.rm.AppTestSupport.clickText;
import static com.jd.rm.AppTestSupport.launch;
import static com.jd.rm.AppTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.webkit.WebView;

import com.jd.dh.app.Navigater;
import com.jd.dh.app.login.web.DHJSBridge;
import com.jd.dh.app.login.web.WxSharedData;
import com.jd.dh.app.utils.share.WxUtil;
import com.jd.rm.AppTestSupport;
import com.jd.rm.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Job 33: a page's link and a report's picture go to WeChat's SDK, which finds no WeChat here. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest extends AppTestSupport {

    @Test
    public void pageSharesItsLinkFromTheMenuAndTheReportItsScreenshot() throws Exception {
        String base = AppTestSupport.backend().baseUrl();
        // Opens a shareable web page along with its share data: link, title, description and image
        // URL.
        Navigater.gotoWebViewToShare(launch(AppTestSupport.signIn()), base + "/pages/notice", "平台公告", true,
                new WxSharedData(base + "/pages/notice", "平台公告", "问诊列表支持按类型筛选", base + "/static/banner.png"));
        Activity web = launch(nextStarted());
        // Taps the share entry in the toolbar menu, then the friend option in the share dialog.
        clickText(web.findViewById(R.id.base_toolbar), web.getString(R.string.menu_share));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvShareToFriend).performClick();
        AppTestSupport.idle();

        WebView page = web.findViewById(R.id.webview);
        ((DHJSBridge) shadowOf(page).getJavascriptInterface("dh")).shareDoctorAnnualReport();
        // Idles for 500 ms so the screenshot work can finish.
        AppTestSupport.idleFor(500);
        assertEquals("javascript:nativeScreenShotFinish()", shadowOf(page).getLastLoadedUrl());

        assertFalse(Share.getWxShareFactory().isAvailable());
        int refused = 0;
        // Counts the SDK's failed sends: one for the link and one for the screenshot, so 2.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10")) {
            refused += item.msg.startsWith("sendReq failed") ? 1 : 0;
        }
        assertEquals(2, refused);
    }

    @Test
    public void requestsPassTheSdksChecks() {
        // Even with a null title, an empty description and no image URL, the request passes
        // checkArgs, the title and description come out equal, and a thumbnail is still attached.
        SendMessageToWX.Req link = WxUtil.getShareUrlReq(new WxSharedData("https://m.example/a", null, "", null));
        assertTrue(link.checkArgs());
        assertEquals("https://m.example/a", ((WXWebpageObject) link.message.mediaObject).webpageUrl);
        assertEquals(link.message.title, link.message.description);
        assertTrue(link.message.thumbData.length > 0);

        // A 600 by 400 picture is thumbnailed to 150 by 100, a quarter per side, keeping its 3:2
        // ratio.
        Bitmap wide = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        SendMessageToWX.Req picture = WxUtil.getShareBitmapReq(wide);
        assertTrue(picture.checkArgs());
        Bitmap thumb = BitmapFactory.decodeByteArray(picture.message.thumbData, 0, picture.message.thumbData.length);
        assertEquals(150, thumb.getWidth());
        assertEquals(100, thumb.getHeight());
    }
}
