/*
 * Opens web pages from four entry points through Navigater, each time launching the activity that
 * was just started and inspecting its WebView through the Robolectric shadow. The signature test
 * follows the page's login cookie, the page body and the JS bridge back to the online
 * certification screen. The agreement test checks the mail dialog's address check and the
 * backend's record of sent mail. The risk test feeds the login callback URL to the web client, and
 * the last test opens the web screen with no description. launch, nextStarted and clickText are
 * inherited from AppTestSupport and chain screens through the intent each one starts.
 */
package com.jd.dh.app.login.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonElement;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.account.AccountActivity;
import com.jd.dh.app.api.DoctorHelperApi;
import com.jd.dh.app.login.wjlogin.ClientUtils;
import com.jd.rm.AppTestSupport;
import com.jd.rm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.Map;
import java.util.Scanner;

import jd.wjlogin_sdk.common.listener.LoginFailProcessor;
import jd.wjlogin_sdk.model.FailResult;
import jd.wjlogin_sdk.model.JumpResult;

/** Job 32: web pages from the stand-in, with the login, the JS bridge and the menus. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest extends AppTestSupport {

    @Test
    public void signaturePageLoadsWithTheLoginAndItsBridgeHandsTheSignatureBack() throws Exception {
        Navigater.gotoOnlineCert(launch(AppTestSupport.signIn()));
        Activity online = launch(nextStarted());
        online.findViewById(R.id.cl_signature_touch_zone).performClick();
        Activity web = launch(nextStarted());
        WebView page = web.findViewById(R.id.webview);
        String url = shadowOf(page).getLastLoadedUrl();
        // The page is the backend's /signature with a wjmpkey query parameter.
        assertTrue(url, url.startsWith(AppTestSupport.backend().baseUrl() + "/signature?wjmpkey="));

        // The engine asks the client before each request; the page then goes out with the login.
        shadowOf(page).getWebViewClient().shouldInterceptRequest(page, get(url));
        // The cookie is read after the interception call and must contain ws_key set to the login
        // helper's A2.
        String cookies = CookieManager.getInstance().getCookie(url);
        assertTrue(cookies, cookies.contains("ws_key=" + ClientUtils.getWJLoginHelper().getA2()));
        // Fetching the page directly with those cookies checks that the backend serves the
        // signature page, whose script calls the bridge's upLoadSignatureSuccess.
        URLConnection connection = new URL(url).openConnection();
        connection.setRequestProperty("Cookie", cookies);
        // The \A delimiter makes Scanner return the whole body as one token.
        try (InputStream in = connection.getInputStream()) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("dh.upLoadSignatureSuccess("));
        }

        // The bridge is looked up under the name "dh", the name the page script calls it by.
        DHJSBridge bridge = (DHJSBridge) shadowOf(page).getJavascriptInterface("dh");
        bridge.upLoadSignatureSuccess(AppTestSupport.backend().baseUrl() + "/static/document.png");
        // Handing back the signature URL finishes the web screen; its result is then delivered to
        // the online screen by hand, because Robolectric does not pass results between activities
        // by itself.
        assertTrue(web.isFinishing());
        shadowOf(online).receiveResult(web.getIntent(), shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        AppTestSupport.idle();
        assertEquals(online.getString(R.string.certify_signature_done),
                ((TextView) online.findViewById(R.id.tv_signature_content)).getText().toString());
    }

    @Test
    public void agreementPageMailsTheAgreementToAValidAddress() throws Exception {
        Navigater.gotoCertifyStep2(launch(AppTestSupport.signIn()));
        launch(nextStarted()).findViewById(R.id.certify_step2_agreement).performClick();
        Activity web = launch(nextStarted());
        assertEquals(AppTestSupport.backend().baseUrl() + "/s/infoDetail/204550",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        // The agreement menu item is found in the toolbar by its label.
        clickText(web.findViewById(R.id.base_toolbar), web.getString(R.string.menu_download_agreement));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        View send = dialog.getActionButton(DialogAction.POSITIVE);
        // The address "li.ming@mail" leaves the send button disabled, while the address set next
        // is accepted and sent.
        dialog.getInputEditText().setText("li.ming@mail");
        assertFalse(send.isEnabled());
        dialog.getInputEditText().setText("li.ming@mail.example");
        send.performClick();
        AppTestSupport.idle();
        assertEquals(web.getString(R.string.app_submit_success), ShadowToast.getTextOfLatestToast());
        // The backend keeps sent mails in its sentEmails list; the address is matched with its
        // quotes so that a partial match does not count.
        JsonElement sent = AppTestSupport.backend().state().list("sentEmails");
        assertTrue(sent.toString(), sent.toString().contains("\"li.ming@mail.example\""));
    }

    @Test
    public void riskPageReturnHandsItsTokenToTheSignIn() throws Exception {
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // The FailResult subclass supplies the jump URL and token; the page actually loaded is the
        // backend's /risk with an appid parameter.
        Navigater.accountToWebActivity(account, new FailResult(LoginFailProcessor.COMMON, "需要安全验证", null) {
            @Override
            public JumpResult getJumpResult() {
                return new JumpResult("https://safe.login.example/risk", "jump-token");
            }
        });
        Activity web = launch(nextStarted());
        WebView page = web.findViewById(R.id.webview);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(AppTestSupport.backend().baseUrl() + "/risk?appid="));

        // Loading the H5 callback URL with status true and a token is what hands the token to the
        // sign-in.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                DoctorHelperApi.H5_CALLBACK_URL + "?status=true&token=safe-token");
        AppTestSupport.idle();
        // The sign-in stand-in asks for no risk check, so it refuses the token with its own answer.
        assertEquals("验证已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        // After the refusal the web screen stays open.
        assertFalse(web.isFinishing());
    }

    @Test
    public void pageOpenedWithoutDescriptionClosesAtOnce() throws Exception {
        // The null is cast to WebDesc to pick that overload; without a description the started
        // screen must be finishing as soon as it is launched.
        Navigater.gotoWebViewActivityForResult(Robolectric.buildActivity(AccountActivity.class).setup().get(), (WebDesc) null, 1);
        assertTrue(launch(nextStarted()).isFinishing());
    }

    /** Clicks the view below root that shows text, e.g. a toolbar action. */
    private static WebResourceRequest get(final String url) {
        // A minimal request for the interception call: a main-frame GET of url with no redirect,
        // no gesture and no headers.
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }
}
