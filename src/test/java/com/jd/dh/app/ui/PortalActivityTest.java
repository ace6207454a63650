/*
 * Runs the splash screen through its first-start and later-start paths, timing it with
 * Robolectric's clock: the privacy dialog appears only after idleFor(2000). State such as consent
 * is stored during a test, so acceptPrivacyAndSeeGuide plays the first start once to set up a
 * later one. nextStarted() reads the activities started so far, in order.
 */
package com.jd.dh.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jd.dh.app.MainActivity;
import com.jd.dh.app.account.AccountActivity;
import com.jd.rm.AppTestSupport;
import com.jd.rm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 1: the program's start, from the splash screen: privacy consent, the first-run guide, then
 * the login or the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PortalActivityTest extends AppTestSupport {

    @Test
    public void firstRunAsksConsentShowsTheGuideThenTheLogin() {
        PortalActivity portal = Robolectric.buildActivity(PortalActivity.class).setup().get();
        // Right after setup there is no dialog yet; it shows only once 2000 ms have passed.
        assertNull(ShadowDialog.getLatestDialog());
        AppTestSupport.idleFor(2000);
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.dialog_know_tv).performClick();
        AppTestSupport.idle();
        // Accepting finishes the splash; the start it leaves behind is the guide.
        assertTrue(portal.isFinishing());

        Intent guideIntent = nextStarted();
        assertEquals(UserGuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        UserGuideActivity guide = Robolectric.buildActivity(UserGuideActivity.class, guideIntent).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpage_splash);
        assertEquals(View.GONE, guide.findViewById(R.id.frame_btn).getVisibility());
        // Jumps to the last page with no animation; the start button frame is shown only on that
        // page.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.frame_btn).getVisibility());
        guide.findViewById(R.id.btn_tohome).performClick();
        assertEquals(AccountActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void laterStartsSkipConsentAndGuideAndOpenTheMainScreenWhenSignedIn() {
        acceptPrivacyAndSeeGuide();
        // Signing in after the first start has been stored makes the next splash a signed-in later
        // start.
        AppTestSupport.signIn();

        Robolectric.buildActivity(PortalActivity.class).setup();
        AppTestSupport.idleFor(2000);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Exactly one start, the main screen, and nothing after it.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void rejectingThePrivacyPolicyClosesTheApp() {
        PortalActivity portal = Robolectric.buildActivity(PortalActivity.class).setup().get();
        AppTestSupport.idleFor(2000);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_reject).performClick();
        // Rejecting finishes the splash and starts nothing.
        assertTrue(portal.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void backOnTheSplashScreenMovesOnOnce() {
        acceptPrivacyAndSeeGuide();
        ActivityController<PortalActivity> portal = Robolectric.buildActivity(PortalActivity.class).setup();
        // Back finishes the splash; after destroy and 2000 ms there must be exactly one start, the
        // login screen, since no one is signed in.
        portal.get().onBackPressed();
        assertTrue(portal.get().isFinishing());
        portal.pause().stop().destroy();
        AppTestSupport.idleFor(2000);
        assertEquals(AccountActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The first start: consent given, guide shown. */
    private void acceptPrivacyAndSeeGuide() {
        Robolectric.buildActivity(PortalActivity.class).setup();
        AppTestSupport.idleFor(2000);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_know_tv).performClick();
        AppTestSupport.idle();
        // Reads away the guide's start, so the caller's nextStarted() sees only its own starts.
        nextStarted();
    }
}
