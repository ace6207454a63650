/*
 * Robolectric tests that drive MainActivity after AppTestSupport.signIn, against the backend state
 * that AppTestSupport exposes. A tab is checked through the TabHost's current tag and through the
 * visible fragment stored under that tag. Dialogs are found by searching the text views of every
 * shown dialog. Intents the activity starts are taken one at a time from the application's
 * started-activity queue by next(). The certification test restores the status in a finally block
 * so later tests see a certified doctor.
 */
package com.jd.dh.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jd.dh.app.api.Bean.InquireBean;
import com.jd.dh.app.login.web.WebViewActivity;
import com.jd.dh.app.ui.home.fragment.HomeFragment;
import com.jd.dh.app.ui.inquiry.activity.ChattingActivity;
import com.jd.dh.app.ui.mine.fragment.MineFragment;
import com.jd.rm.AppTestSupport;
import com.jd.rm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import jd.cdyjy.inquire.ui.FragmentInquirePages;

/**
 * Job 5: the main screen of a signed-in doctor: its three tabs, the tab and chat a launching
 * intent asks for, the question before leaving, and the signature result.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestSupport {
    /**
     * Set by open or directly by the intent test; every test works on its own activity.
     */
    private MainActivity main;

    @Test
    public void theTabsShowHomeInquiriesAndMine() {
        open(AppTestSupport.signIn());
        assertTrue(shown(MainActivity.TAG_HOME) instanceof HomeFragment);

        // tap idles after the click, so fragment transactions have run before shown checks them.
        tap(R.id.main_tab_discovery_rt);
        assertTrue(shown(MainActivity.TAG_INQUIRY) instanceof FragmentInquirePages);
        assertTrue(((RadioButton) main.findViewById(R.id.main_tab_discovery_rt)).isChecked());
        tap(R.id.main_tab_user_rt);
        assertTrue(shown(MainActivity.TAG_MINE) instanceof MineFragment);
        // Choosing Mine unchecks the inquiry button, so the radio buttons follow the selected tab.
        assertFalse(((RadioButton) main.findViewById(R.id.main_tab_discovery_rt)).isChecked());
        tap(R.id.main_tab_home_rt);
        assertTrue(shown(MainActivity.TAG_HOME) instanceof HomeFragment);
    }

    @Test
    public void theInquiryTabStaysClosedUntilTheDoctorIsCertified() {
        // The status lives in shared backend state. 0 makes the doctor uncertified for this test,
        // and finally writes back 2.
        JsonObject audit = AppTestSupport.backend().state().object("certification").getAsJsonObject("auditInfo");
        audit.addProperty("qualificationStatus", 0);
        try {
            open(AppTestSupport.signIn());
            // No notice appears when the screen opens; only the click on the inquiry tab raises
            // it.
            assertNull(showingDialogWith("您还未进行医师认证"));
            // Clicked without idling, so the notice and the unchanged home tab are checked right
            // after the click.
            main.findViewById(R.id.main_tab_discovery_rt).performClick();
            assertNotNull(showingDialogWith("您还未进行医师认证"));
            assertFalse(((RadioButton) main.findViewById(R.id.main_tab_discovery_rt)).isChecked());
            assertEquals(MainActivity.TAG_HOME, tabHostTag());
        } finally {
            audit.addProperty("qualificationStatus", 2);
        }
    }

    @Test
    public void anIntentToTheMainScreenChoosesTheTabAndOpensTheChat() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, AppTestSupport.signIn()).setup();
        main = screen.get();
        AppTestSupport.idle();
        // gotoMainTab only starts an activity. next() takes that intent and newIntent delivers it
        // to the screen that is already running.
        Navigater.gotoMainTab(main, MainActivity.TAB_ID_MINE);
        screen.newIntent(next());
        assertEquals(MainActivity.TAG_MINE, tabHostTag());

        JsonObject seeded = AppTestSupport.backend().state().find(
                AppTestSupport.backend().state().list("inquiries"), "diagId", "70002");
        // The seeded inquiry 70002 is copied and given diagStatus 2 before gotoInquireItemTab
        // builds its intent.
        InquireBean accepted = new Gson().fromJson(seeded, InquireBean.class);
        accepted.setDiagStatus(2);
        Navigater.gotoInquireItemTab(main, accepted);
        screen.newIntent(next());
        AppTestSupport.idle();
        assertEquals(MainActivity.TAG_INQUIRY, tabHostTag());
        // After switching to the inquiry tab the screen starts the chat itself, so the next queued
        // intent must target ChattingActivity.
        Intent chat = next();
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
    }

    @Test
    public void backAsksBeforeLeaving() {
        open(AppTestSupport.signIn());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        MaterialDialog question = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(question.isShowing());
        // The negative button closes the question and keeps the screen. The second back press
        // confirms with the positive button, which finishes it.
        question.getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(question.isShowing());
        assertFalse(main.isFinishing());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aSignatureMadeOnItsPageGoesToAudit() {
        open(AppTestSupport.signIn());
        // The signature question appears on opening, and its positive button leads to the
        // signature web page.
        Dialog ask = showingDialogWith("电子签名");
        ((AlertDialog) ask).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        Intent page = next();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());

        // The audit count is taken before the result arrives, so the new entry is the one at that
        // index.
        int audits = AppTestSupport.backend().state().list("audits").size();
        // Delivers RESULT_OK with a signature_url to the screen. The screen is expected to submit
        // an audit with modifiedItem 7 and that URL.
        shadowOf(main).receiveResult(page, Activity.RESULT_OK,
                new Intent().putExtra("signature_url", AppTestSupport.backend().baseUrl() + "/static/document.png"));
        AppTestSupport.idle();
        JsonObject audit = AppTestSupport.backend().state().list("audits").get(audits).getAsJsonObject();
        assertEquals(7, audit.get("modifiedItem").getAsInt());
        assertTrue(audit.get("handWrittenSignature").getAsString().endsWith("/static/document.png"));
    }

    private void open(Intent intent) {
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        AppTestSupport.idle();
    }

    private void tap(int tab) {
        main.findViewById(tab).performClick();
        AppTestSupport.idle();
    }

    private Fragment shown(String tag) {
        // shown asserts the tab tag first, so a wrong tab fails here before the fragment lookup.
        assertEquals(tag, tabHostTag());
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue(fragment.isVisible());
        return fragment;
    }

    private String tabHostTag() {
        return ((android.widget.TabHost) main.findViewById(R.id.tab_host)).getCurrentTabTag();
    }

    private static Dialog showingDialogWith(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Returns the first dialog that is still showing and whose views contain the text, or
            // null if there is none.
            if (dialog.isShowing() && hasText(dialog.getWindow().getDecorView(), text)) {
                return dialog;
            }
        }
        return null;
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        // Walks the view tree depth first. The instanceof test in the loop condition means the
        // cast only happens for view groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static Intent next() {
        // Takes the oldest started-activity intent and fails the test if nothing was started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }
}
