/*
 * Seeds start and dialog ads into the fake backend's live ads object before each test and empties
 * both lists after, then walks the splash screen and the main screen. Robolectric's clock drives
 * the splash: idleFor advances time so the countdown label and the automatic move on can be seen
 * at set points. The main screen's intent is taken from signedInLaterStart before the splash runs,
 * because the splash's own start of the main screen is only inspected, never built. open() builds
 * each main screen and keeps it in main for the view checks.
 */
package com.jd.dh.app.ui;

import static com.jd.rm.AppTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jd.dh.app.MainActivity;
import com.jd.dh.app.login.web.WebDesc;
import com.jd.dh.app.login.web.WebViewActivity;
import com.jd.dh.app.utils.SharePreferenceUtil;
import com.jd.rm.AppTestSupport;
import com.jd.rm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 8: the start ad on the splash screen (countdown, skip, its page), and on the home tab the
 * dialog ad (AdActivity) and the floating ad, each opening the ad page.
 */
@RunWith(RobolectricTestRunner.class)
public class AdActivityTest {
    /**
     * A live object inside the backend state; adding keys here changes what the server answers,
     * which is why reset() puts empty arrays back.
     */
    private final JsonObject ads = AppTestSupport.backend().state().object("ads");
    private JsonObject startAd;
    private JsonObject dialogAd;
    /**
     * Set by open(); the view checks always read the most recently built main screen.
     */
    private MainActivity main;

    @BeforeClass
    public static void servers() {
        AppTestSupport.start();
    }

    @Before
    public void placeAds() {
        startAd = ad("/pages/notice", "平台公告");
        dialogAd = ad("/pages/guide", "新手指南");
        ads.add("startUpLogo", list(startAd));
        // The dialog ad is served under indexFloatingWindow; the floating ad comes from the
        // floatingWindow list already in the state, which the first test reads.
        ads.add("indexFloatingWindow", list(dialogAd));
    }

    @After
    public void reset() {
        ads.add("startUpLogo", new JsonArray());
        ads.add("indexFloatingWindow", new JsonArray());
        AppTestSupport.reset();
    }

    @Test
    public void theStartAndHomeAdsShowAndOpenTheAdPage() {
        Intent mainIntent = signedInLaterStart();
        PortalActivity portal = Robolectric.buildActivity(PortalActivity.class).setup().get();
        AppTestSupport.idle();
        // After 2000 ms nothing has started yet, and the skip label is formatted with 2 from
        // app_deadline_skip_template.
        AppTestSupport.idleFor(2000);
        assertNull(nextStarted());
        TextView skip = (TextView) portal.findViewById(R.id.skip_tv);
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertEquals(portal.getString(R.string.app_deadline_skip_template, 2), skip.getText().toString());
        // Tapping the ad image opens the start ad's page; idleFor(200) advances the clock before
        // the start is read.
        portal.findViewById(R.id.ad_iv).performClick();
        AppTestSupport.idleFor(200);
        WebDesc startPage = adPage(nextStarted(), startAd);
        // The start ad's page carries MainActivity as its target, and the splash finishes behind
        // it.
        assertEquals(MainActivity.class.getName(), startPage.getTargetActivityName());
        assertTrue(portal.isFinishing());

        // The first main screen after the splash starts AdActivity for the dialog ad before
        // anything else.
        open(mainIntent);
        Intent dialogIntent = nextStarted();
        assertEquals(AdActivity.class.getName(), dialogIntent.getComponent().getClassName());
        Activity dialog = Robolectric.buildActivity(AdActivity.class, dialogIntent).setup().get();
        dialog.findViewById(R.id.ad_dialog_iv).performClick();
        adPage(nextStarted(), dialogAd);
        assertTrue(dialog.isFinishing());

        // The floating ad's expected URL is read from the seeded floatingWindow list, not from the
        // ads placed in placeAds.
        JsonObject floatAd = ads.getAsJsonArray("floatingWindow").get(0).getAsJsonObject();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ad_float_view).getVisibility());
        ImageView floatImage = (ImageView) main.findViewById(R.id.ad_iv);
        // A drawable must be set on the floating image before the tap is tried.
        assertNotNull(floatImage.getDrawable());
        floatImage.performClick();
        AppTestSupport.idle();
        adPage(nextStarted(), floatAd);
    }

    @Test
    public void theCountdownMovesOnAndAClosedFloatingAdStaysClosed() {
        Intent mainIntent = signedInLaterStart();
        Robolectric.buildActivity(PortalActivity.class).setup();
        AppTestSupport.idle();
        AppTestSupport.idleFor(2000);
        assertNull(nextStarted());
        // 2000 ms and then 3000 more: by now the countdown has run out and the splash has started
        // the main screen by itself, with no tap.
        AppTestSupport.idleFor(3000);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        open(mainIntent);
        // Closing hides the float view; the second open checks that the closed state holds on a
        // new main screen too.
        main.findViewById(R.id.close_iv).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.ad_float_view).getVisibility());
        open(mainIntent);
        assertEquals(View.GONE, main.findViewById(R.id.ad_float_view).getVisibility());
    }

    /** Signed in, and past the first start's consent and guide; gives the main screen's intent. */
    private Intent signedInLaterStart() {
        Intent mainIntent = AppTestSupport.signIn();
        // Both first-run flags set to false make the splash skip consent and guide, as on a later
        // start.
        SharePreferenceUtil.getSharePreference(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("is_first_install", false).putBoolean("isfirst", false).apply();
        // Drops the starts left by sign-in, so nextStarted() sees only the starts the test
        // triggers.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return mainIntent;
    }

    private void open(Intent intent) {
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        AppTestSupport.idle();
    }

    /**
     * Checks that the start is WebViewActivity and that the WebDesc under mWebDesc has the ad's
     * url; returns the WebDesc for further checks.
     */
    private static WebDesc adPage(Intent intent, JsonObject ad) {
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        WebDesc page = (WebDesc) intent.getSerializableExtra("mWebDesc");
        assertEquals(ad.get("url").getAsString(), page.getUrl());
        return page;
    }

    /**
     * Builds one ad record whose image and page both sit on the backend's base URL, so the fake
     * server serves them.
     */
    private static JsonObject ad(String path, String title) {
        String base = AppTestSupport.backend().baseUrl();
        JsonObject ad = new JsonObject();
        ad.addProperty("img", base + "/static/ad.png");
        ad.addProperty("url", base + path);
        ad.addProperty("subTitle", title);
        return ad;
    }

    private static JsonArray list(JsonObject ad) {
        JsonArray list = new JsonArray();
        list.add(ad);
        return list;
    }
}
