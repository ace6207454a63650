/*
 * Robolectric tests of AccountActivity's SMS code, password and set-password flows. WJLoginHelper
 * exposes the code it sent through getSentMsgCode, so tests can type the right code. askCode
 * covers the phone step that each SMS test starts with. One test swaps RxJava's computation
 * scheduler for a TestScheduler to drive the resend countdown, and resetClock undoes that after
 * every test. Success is checked through ClientUtils, the cookie and the next started screen.
 */
package com.jd.dh.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.dh.app.MainActivity;
import com.jd.dh.app.api.DoctorHelperApi;
import com.jd.dh.app.login.web.WebDesc;
import com.jd.dh.app.login.wjlogin.ClientUtils;
import com.jd.rm.AppTestSupport;
import com.jd.rm.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import jd.wjlogin_sdk.common.WJLoginHelper;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/**
 * Jobs 2 and 3: logging in with an SMS code or a password, and setting the password of a phone
 * that has none, on the login screen against the sign-in stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest extends AppTestSupport {
    /**
     * A phone with no password, which leads to the set-password step; DOCTOR_PHONE is a phone that
     * has one.
     */
    private static final String NEW_PHONE = "13900000002";
    private AccountActivity account;

    @After
    public void resetClock() {
        // Removes any scheduler hook, so later tests run on the normal schedulers.
        RxJavaHooks.reset();
    }

    @Test
    public void smsCodeLoginOpensTheMainScreenWithTheDoctorsData() {
        open();
        askCode(AppTestSupport.DOCTOR_PHONE);
        // The countdown shows 60 s as soon as the code is sent.
        assertEquals("重新获取(60s)", text(R.id.get_code_again));
        type(R.id.code, WJLoginHelper.getSentMsgCode(AppTestSupport.DOCTOR_PHONE));
        account.findViewById(R.id.confirm).performClick();
        AppTestSupport.idle();

        assertTrue(ClientUtils.isLogin());
        assertTrue(account.isFinishing());
        // The started intent builds the main screen, whose home page must show the doctor's name
        // after login.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextScreen(MainActivity.class)).setup().get();
        AppTestSupport.idle();
        assertTrue(((TextView) main.findViewById(R.id.home_doc_name)).getText().toString().contains("李明"));
    }

    @Test
    public void theCodeIsAskedOnlyForAPhoneWithTheAgreementTicked() {
        open();
        CheckBox agreement = (CheckBox) account.findViewById(R.id.accept_agreement_cb);
        agreement.setChecked(true);
        // A tick alone is not enough: the button needs both a phone and the tick, and unticking
        // disables it again.
        assertFalse(account.findViewById(R.id.get_code).isEnabled());
        type(R.id.phone, AppTestSupport.DOCTOR_PHONE);
        assertTrue(account.findViewById(R.id.get_code).isEnabled());
        agreement.setChecked(false);
        assertFalse(account.findViewById(R.id.get_code).isEnabled());
    }

    @Test
    public void aWrongCodeIsRefusedAndTheUserStaysOnTheCodeStep() {
        open();
        askCode(AppTestSupport.DOCTOR_PHONE);
        assertFalse(account.findViewById(R.id.confirm).isEnabled());
        String right = WJLoginHelper.getSentMsgCode(AppTestSupport.DOCTOR_PHONE);
        // Picks a six-digit code that is certain to differ from the one sent.
        type(R.id.code, right.equals("000000") ? "111111" : "000000");
        account.findViewById(R.id.confirm).performClick();
        AppTestSupport.idle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(ClientUtils.isLogin());
        // The code field is still visible, so the screen stayed on the code step, and no activity
        // was started.
        assertTrue(account.findViewById(R.id.code).isShown());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theCodeCanBeSentAgainWhenTheCountdownEnds() {
        TestScheduler clock = new TestScheduler();
        // With the computation scheduler replaced, the countdown moves only when the test advances
        // clock.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        open();
        askCode(AppTestSupport.DOCTOR_PHONE);
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        AppTestSupport.idle();
        assertEquals("重新获取(59s)", text(R.id.get_code_again));
        assertFalse(account.findViewById(R.id.get_code_again).isEnabled());

        // Seconds 2 to 60 finish the 60 s countdown. Idling the main looper after each second lets
        // the posted label updates run.
        for (int second = 2; second <= 60; second++) {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // At zero the label returns to the get-code text and the button is enabled. Clicking it
        // sends a new code, and the countdown restarts at 60 s.
        assertEquals("获取验证码", text(R.id.get_code_again));
        assertTrue(account.findViewById(R.id.get_code_again).isEnabled());
        account.findViewById(R.id.get_code_again).performClick();
        AppTestSupport.idle();
        assertEquals("重新获取(60s)", text(R.id.get_code_again));
    }

    @Test
    public void passwordLoginOpensTheMainScreen() {
        open();
        account.findViewById(R.id.account_login).performClick();
        AppTestSupport.idle();
        type(R.id.name, AppTestSupport.DOCTOR_PHONE);
        type(R.id.pswd, AppTestSupport.DOCTOR_PASSWORD);
        // A name and a password are not enough while the agreement is unticked.
        assertFalse(account.findViewById(R.id.login).isEnabled());
        ((CheckBox) account.findViewById(R.id.accept_agreement_cb)).setChecked(true);
        account.findViewById(R.id.login).performClick();
        AppTestSupport.idle();

        assertEquals(AppTestSupport.DOCTOR_PIN, ClientUtils.getWJLoginHelper().getPin());
        // The API cookie must begin with the signed-in pin followed by a semicolon.
        assertTrue(DoctorHelperApi.cookiesKey.startsWith("pin=" + AppTestSupport.DOCTOR_PIN + ";"));
        nextScreen(MainActivity.class);
    }

    @Test
    public void aWrongPasswordIsRefusedAndTheThirdOffersToFindThePassword() {
        open();
        account.findViewById(R.id.account_login).performClick();
        AppTestSupport.idle();
        // Here the account name typed is the pin rather than the phone.
        type(R.id.name, AppTestSupport.DOCTOR_PIN);
        type(R.id.pswd, "wrong");
        ((CheckBox) account.findViewById(R.id.accept_agreement_cb)).setChecked(true);
        for (int i = 0; i < 2; i++) {
            account.findViewById(R.id.login).performClick();
            AppTestSupport.idle();
            assertEquals("账号或密码不正确", ShadowToast.getTextOfLatestToast());
        }
        // The first two failures only show a toast; the third one also opens the find-password
        // question.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        account.findViewById(R.id.login).performClick();
        AppTestSupport.idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(ClientUtils.isLogin());

        // the page that finds the password is told the app's version
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        // The & on both sides means the version must appear between other query parameters, not at
        // the end of the URL.
        String page = ((WebDesc) AppTestSupport.nextStarted().getSerializableExtra("mWebDesc")).getUrl();
        assertTrue(page, page.contains("&app_client_ver=1.0.2&"));
    }

    @Test
    public void aPhoneWithoutPasswordSetsOneAndIsLoggedIn() {
        open();
        askCode(NEW_PHONE);
        type(R.id.code, WJLoginHelper.getSentMsgCode(NEW_PHONE));
        account.findViewById(R.id.confirm).performClick();
        AppTestSupport.idle();
        // After the right code for a phone with no password, a notice is shown; its positive
        // button opens the password step.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        ((AlertDialog) notice).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();

        type(R.id.pswd, "new-secret");
        account.findViewById(R.id.confirm).performClick();
        AppTestSupport.idle();
        // Once the password is set, the user is signed in with the phone number as the pin.
        assertEquals(NEW_PHONE, ClientUtils.getWJLoginHelper().getPin());
        nextScreen(MainActivity.class);
    }

    private void open() {
        account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        AppTestSupport.idle();
    }

    /** The phone step: number, agreement, get code; the code step follows. */
    private void askCode(String phone) {
        type(R.id.phone, phone);
        ((CheckBox) account.findViewById(R.id.accept_agreement_cb)).setChecked(true);
        account.findViewById(R.id.get_code).performClick();
        AppTestSupport.idle();
        assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * setText notifies the field's TextWatchers, so buttons that depend on the text update at
     * once.
     */
    private void type(int id, String text) {
        ((EditText) account.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) account.findViewById(id)).getText().toString();
    }

    private static Intent nextScreen(Class<?> expected) {
        // Takes the oldest started intent and checks which class it targets.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
