/*
 * Covers two parts of device security. DeviceFingerUtils gathers device data and merges it into a
 * JSON whose "devicefinger" and "jmafinger" parts the test inspects. CaptchaPopup, shown over an
 * activity's content root, adds a view containing a WebView that loads the captcha page for the
 * given ids. It registers itself as the page's "captcha_native" JavaScript interface and reports
 * to the JAntiBot callback. Errors from the WebViewClient and events passed to on() become
 * callback calls, and "close" removes the popup.
 */
package logo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jd.dh.app.utils.DeviceFingerUtils;
import com.jd.sec.R;
import com.jd.security.jantibot.JAntiBot;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Job 38: the device data behind the login fingerprint (environment and debug checks, cells) and
 * the captcha pop-up over an activity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataCollectorTest {

    @Test
    public void fingerprintCarriesCollectedDataAndCaptchaReportsPageEvents() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeviceFingerUtils.initAsync(app);
        JSONObject merged = new JSONObject(DeviceFingerUtils.getMergeLogo(app));
        // The device fingerprint is expected to be 32 characters long.
        assertEquals(32, merged.getString("devicefinger").length());
        JSONObject data = new JSONObject(merged.getString("jmafinger"));
        // Under Robolectric, both of these keys are expected to hold the string "0".
        assertEquals("0", data.getJSONObject("ho_da").getString("de_co"));
        assertEquals("0", data.getJSONObject("vi_da").getString("fi_pa"));
        // No location permission: CellInfoCollector reports no cells.
        assertEquals(0, data.getJSONObject("de_da").getJSONArray("ce_in").length());
        // Five entries are expected in sc_in.
        assertEquals(5, data.getJSONObject("de_da").getJSONArray("sc_in").length());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        CaptchaPopup popup = new CaptchaPopup(activity);
        popup.show("biz1", "req2", new JAntiBot.CaptchaValidateCallback() {
            public void onValidateSuccess(String param) { events.add("success " + param); }
            public void onValidateFail(String param) { events.add("fail " + param); }
            public void onClose() { events.add("close"); }
            public void onError(String error) { events.add("error " + error); }
        });
        // The popup is added through posted work, so the main looper is idled before its view is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = DeviceUtils.getContentRoot(activity);
        View shown = content.findViewById(R.id.popup_window);
        assertNotNull(shown);
        WebView webView = (WebView) shown.findViewById(R.id.captchaWebView);
        // The page URL must end with the bizId and requestId passed to show, in that order.
        assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("bizId=biz1&requestId=req2"));
        // The popup itself is the object exposed to the page's script.
        assertSame(popup, shadowOf(webView).getJavascriptInterface("captcha_native"));

        // A failed subresource leaves the captcha; a failed main frame swaps in the network message.
        WebResourceError offline = new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_CONNECT; }
            public CharSequence getDescription() { return "offline"; }
        };
        for (boolean mainFrame : new boolean[]{false, true}) {
            // The proxy returns a URI for getUrl and the loop's mainFrame value for every other
            // method, so isForMainFrame answers false and then true.
            WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{WebResourceRequest.class}, (p, m, a) -> m.getName().equals("getUrl") ? Uri.parse("https://captcha.example/") : mainFrame);
            shadowOf(webView).getWebViewClient().onReceivedError(webView, request, offline);
            // The message container is shown only after the main-frame error; the subresource
            // error leaves it hidden.
            assertEquals(mainFrame, shown.findViewById(R.id.captchaMessageContainer).getVisibility() == View.VISIBLE);
        }
        // Events from the page are passed on to the callback with their parameter.
        popup.on("validateSuccess", "token");
        popup.on("close", null);
        shadowOf(Looper.getMainLooper()).idle();
        // The only error event comes from the main-frame failure, reported as "network issue";
        // then come success with its token and the close.
        assertEquals("[error network issue, success token, close]", events.toString());
        // After close and an idle, the popup view is gone from the content root.
        assertNull(content.findViewById(R.id.popup_window));
    }
}
