/*
 * Opens the main screen against the fake backend and compares the home tab's views with values
 * computed from the same backend state. The certification tests overwrite the three statuses in
 * auditInfo through audit(), which saves the first copy so reset() can put it back. open() clears
 * pending starts after each setup, so tap() and nextStarted() see only the start a click causes.
 * The last test expires the login on the server and checks how the app reacts.
 */
package com.jd.dh.app.ui.home.fragment;

import static com.jd.rm.AppTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jd.dh.app.MainActivity;
import com.jd.dh.app.account.AccountActivity;
import com.jd.dh.app.login.web.WebDesc;
import com.jd.dh.app.login.web.WebViewActivity;
import com.jd.dh.app.login.wjlogin.ClientUtils;
import com.jd.dh.app.ui.message_list.MessageListActivity;
import com.jd.dh.app.ui.mine.activity.MyQrcodeActivity;
import com.jd.dh.app.ui.prescription.activity.PrescriptionPouchActivity;
import com.jd.rm.AppTestSupport;
import com.jd.rm.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendState;

/**
 * Job 6: the home tab of a signed-in doctor (doctor, counts, banner, badges, links), and the
 * certification-state rules it rests on (state banner and dialogs, gated links, error codes).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * Shared live state; changes made here last into later tests unless they are undone.
     */
    private final BackendState state = AppTestSupport.backend().state();
    /**
     * Null until audit() first runs in a test, then the untouched auditInfo.
     */
    private JsonObject savedAudit;
    private MainActivity main;

    @BeforeClass
    public static void servers() {
        AppTestSupport.start();
    }

    @After
    public void reset() {
        // Only a test that called audit() restores auditInfo.
        if (savedAudit != null) {
            state.object("certification").add("auditInfo", savedAudit);
        }
        AppTestSupport.reset();
    }

    @Test
    public void theWorkbenchShowsTheDoctorCountsBannerAndBadgesAndOpensItsLinks() {
        // Marks the message with msgId 30002 unread, so the badge and the unread icon have
        // something to show.
        state.find(state.list("messages"), "msgId", "30002").addProperty("readStatus", 0);
        open(AppTestSupport.signIn());
        JsonObject doctor = state.object("doctor");
        // Name and title joined by one space.
        assertEquals(doctor.get("name").getAsString() + " " + doctor.get("titleName").getAsString(), text(R.id.home_doc_name));
        // Counts are computed from the state: with 5 inquiries, 2 of them with diagStatus 1, the
        // views must read "5" and "2".
        assertEquals(String.valueOf(state.list("inquiries").size()), text(R.id.home_doc_sum_inquiry_num));
        assertEquals(String.valueOf(count("inquiries", "diagStatus", 1)), text(R.id.home_doc_need_inquiry_tv));
        assertEquals(String.valueOf(count("messages", "readStatus", 0)), text(R.id.home_msg_center_badge));
        assertEquals(View.VISIBLE, main.findViewById(R.id.icon_unread).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.home_doc_state_tips).getVisibility());

        // The banner expected is the first middleBannerVOs entry under key "20" of peopleBanners.
        JsonObject banner = state.object("peopleBanners").getAsJsonObject("20").getAsJsonArray("middleBannerVOs").get(0).getAsJsonObject();
        ((ViewGroup) main.findViewById(R.id.auto_scroll_banner)).getChildAt(0).performClick();
        assertEquals(banner.get("targetUrl").getAsString(), webUrl(nextStarted()));

        assertTrue(webUrl(tap(R.id.my_income)).endsWith("/my/income"));
        Intent prescriptions = tap(R.id.my_prescription);
        assertEquals(PrescriptionPouchActivity.class.getName(), prescriptions.getComponent().getClassName());
        assertEquals("medicationManage", prescriptions.getStringExtra("routeName"));
        assertEquals(MyQrcodeActivity.class.getName(), tap(R.id.my_qrcode).getComponent().getClassName());
        assertTrue(webUrl(tap(R.id.price_term)).contains("/service"));
        Intent inquiries = tap(R.id.home_doc_need_inquiry_tv);
        // The pending-inquiry link reopens main on the inquiry tab at position 0; the reply link
        // below uses position 1.
        assertEquals(MainActivity.TAB_ID_INQUIRY, inquiries.getIntExtra(MainActivity.KEY_TAB_ID, -1));
        assertEquals(0, inquiries.getIntExtra("KEY_TAB_POS", -1));
        assertEquals(1, tap(R.id.home_doc_need_reply_tv).getIntExtra("KEY_TAB_POS", -1));
        Intent messages = tap(R.id.home_msg_center);
        assertEquals(MessageListActivity.class.getName(), messages.getComponent().getClassName());
        // The category name extra must match the messageCategories entry that has the same
        // category id.
        String category = String.valueOf(messages.getIntExtra(MessageListActivity.KEY_CATEGORY_ID, -1));
        assertEquals(messages.getStringExtra(MessageListActivity.KEY_CATEGORY_NAME),
                state.find(state.list("messageCategories"), "category", category).get("categoryName").getAsString());
    }

    @Test
    public void anUnfinishedCertificationShowsItsBannerAndGatesTheInquiryLinks() {
        // With this audit both the banner and the gate dialog show entry 11 of doc_state_title.
        audit(1, 0, 0);
        open(AppTestSupport.signIn());
        View stateBanner = main.findViewById(R.id.home_doc_state_tips);
        assertEquals(View.VISIBLE, stateBanner.getVisibility());
        assertEquals(View.VISIBLE, stateBanner.findViewById(R.id.bottom_btn_view).getVisibility());
        String[] titles = main.getResources().getStringArray(R.array.doc_state_title);
        assertEquals(titles[11], ((TextView) stateBanner.findViewById(R.id.doc_state_tips_title_bottom_tv)).getText().toString());

        main.findViewById(R.id.home_doc_need_inquiry_tv).performClick();
        AppTestSupport.idle();
        // The gated link starts nothing and shows the dialog instead.
        assertNull(nextStarted());
        MaterialDialog gate = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(gate.isShowing());
        assertEquals(titles[11], gate.getTitleView().getText().toString());
    }

    @Test
    public void approvalIsCongratulatedOnceAndARejectionWhenItIsNew() {
        // Qualification 2 shows the pass dialog on the first visit only.
        audit(2, 0, 0);
        open(AppTestSupport.signIn());
        assertEquals(main.getString(R.string.app_congratulate_pass), congratulation());
        // A plain intent reopens main without signing in again, on the stored session.
        open(new Intent());
        assertNull(congratulation());

        // Practice 3 is new, so the rejection shows once and not on the next visit.
        audit(2, 3, 0);
        open(new Intent());
        assertEquals(main.getString(R.string.app_online_reject), congratulation());
        open(new Intent());
        assertNull(congratulation());
    }

    @Test
    public void anExpiredLoginSendsTheDoctorToTheLoginScreen() {
        Intent mainIntent = AppTestSupport.signIn();
        // Expires on the server the login the signed-in session holds, so the next main screen
        // meets a rejected session.
        state.expireLogin(ClientUtils.getWJLoginHelper().getA2());
        Robolectric.buildActivity(MainActivity.class, mainIntent).setup();
        AppTestSupport.idle();
        assertEquals("登录信息过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(AccountActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    private void open(Intent intent) {
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        AppTestSupport.idle();
        // Clears starts after setup, so a later read shows only what a click started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** The title of the certification dialog this visit showed, or null. */
    private String congratulation() {
        // Keeps the last MaterialDialog still showing; it is dismissed so the next visit's check
        // ignores it.
        Dialog shown = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof MaterialDialog && dialog.isShowing()) {
                shown = dialog;
            }
        }
        if (shown != null) {
            shown.dismiss();
        }
        // Null when no certification dialog was showing on this visit.
        return shown == null ? null : ((MaterialDialog) shown).getTitleView().getText().toString();
    }

    private void audit(int qualification, int practice, int service) {
        JsonObject audit = state.object("certification").getAsJsonObject("auditInfo");
        // Only the first call saves, so a second audit() in one test keeps the original values.
        if (savedAudit == null) {
            savedAudit = audit.deepCopy();
        }
        audit.addProperty("qualificationStatus", qualification);
        audit.addProperty("practiceStatus", practice);
        audit.addProperty("serviceStatus", service);
    }

    /**
     * Counts the items whose key has the given int value; every item must have the key, or
     * get(key) is null and the loop throws.
     */
    private int count(String list, String key, int value) {
        int count = 0;
        for (JsonElement item : state.list(list)) {
            if (item.getAsJsonObject().get(key).getAsInt() == value) {
                count++;
            }
        }
        return count;
    }

    /**
     * Clicks, idles, and returns the start the click caused, or null if it started nothing.
     */
    private Intent tap(int id) {
        main.findViewById(id).performClick();
        AppTestSupport.idle();
        return nextStarted();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static String webUrl(Intent intent) {
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        return ((WebDesc) intent.getSerializableExtra("mWebDesc")).getUrl();
    }
}
