/*
 * Drives the kick-out path from start to end. The services run, the main screen opens and the app
 * authenticates with the IM server. The server then kicks the doctor's pin, and
 * ForceLogoutActivity must be started next. Once that activity is built the client reports no
 * login, and the negative button of its dialog leads to AccountActivity. The started-activity
 * queue is cleared after the main screen opens, so next reads only the intents the kick-out
 * causes.
 */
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
import com.jd.rm.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/**
 * Job 4, the forced logout by the IM server's kick-out (the settings' logout is SettingsActivityTest's,
 * an expired login HomeFragmentTest's).
 */
@RunWith(RobolectricTestRunner.class)
public class ForceLogoutActivityTest extends AppTestSupport {
    @Test
    public void aKickOutByTheImServerLogsOutAndOffersToLogInAgain() throws Exception {
        // Counts the "auth" messages the IM server has received so far, so the loop below can tell
        // when the app's own login arrives.
        int logins = Collections.frequency(imServer().received(), "auth");
        runServices();
        openMain();
        // Waits up to 100 idle rounds for one more auth, so the kick comes after the app has
        // authenticated.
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
        // The negative button is the one that must lead to the account screen.
        question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        next(AccountActivity.class);
    }

    private void openMain() {
        Robolectric.buildActivity(MainActivity.class, signIn()).setup();
        idle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** The next screen started, which must be of this class. */
    private static Intent next(Class<?> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        // The intent names its target by component, so the class names are compared.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
