package com.jd.dh.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.jd.dh.app.MainActivity;
import com.jd.dh.app.account.AccountActivity;
import com.jd.dh.app.login.wjlogin.ClientUtils;
import com.jd.dh.app.ui.mine.activity.SettingsActivity;
import com.jd.rm.AppTestSupport;
import com.jd.rm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * Job 4: logging out from the settings, and the forced logouts: the IM server's kick-out and an
 * expired login.
 */
@RunWith(RobolectricTestRunner.class)
public class ForceLogoutActivityTest extends AppTestSupport {
    private MainActivity main;

    @Test
    public void logoutInTheSettingsClearsTheLoginAndOpensTheLogin() {
        openMain();
        main.findViewById(R.id.main_tab_user_rt).performClick();
        idle();
        main.findViewById(R.id.mine_item_settings).performClick();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next(SettingsActivity.class)).setup().get();
        settings.findViewById(R.id.settings_logout).performClick();
        idle();

        assertFalse(ClientUtils.isLogin());
        assertTrue(settings.isFinishing());
        next(AccountActivity.class);
    }

    @Test
    public void aKickOutByTheImServerLogsOutAndOffersToLogInAgain() throws Exception {
        int logins = Collections.frequency(imServer().received(), "auth");
        runServices();
        openMain();
        for (int wait = 0; wait < 100 && Collections.frequency(imServer().received(), "auth") == logins; wait++) {
            idle();
        }
        imServer().kick(DOCTOR_PIN);
        idle();

        Intent forced = next(ForceLogoutActivity.class);
        Robolectric.buildActivity(ForceLogoutActivity.class, forced).setup();
        assertFalse(ClientUtils.isLogin());
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(question.isShowing());
        question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        next(AccountActivity.class);
    }

    @Test
    public void anExpiredLoginSendsTheDoctorToTheLogin() {
        openMain();
        backend().state().expireLogin(ClientUtils.getWJLoginHelper().getA2());
        idleFor(5000);
        assertEquals("登录信息过期，请重新登录", ShadowToast.getTextOfLatestToast());
        next(AccountActivity.class);
    }

    private void openMain() {
        main = Robolectric.buildActivity(MainActivity.class, signIn()).setup().get();
        idle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** The next screen started, which must be of this class. */
    private static Intent next(Class<?> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
