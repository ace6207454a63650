/*
 * Robolectric test that builds NotifyProxyActivity with a msgJson whose extras carry a redirect
 * tag, then reads which screens it starts. The helper open clears the started-activity queue
 * first, checks that the proxy finishes itself, and returns the next two started intents, so each
 * call sees only its own screens. The first call runs before signIn and therefore expects the
 * login screen.
 */
package com.jd.dh.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jd.dh.app.account.AccountActivity;
import com.jd.dh.app.login.web.WebDesc;
import com.jd.dh.app.login.web.WebViewActivity;
import com.jd.dh.app.ui.inquiry.activity.IMProxyActivity;
import com.jd.dh.app.ui.mine.activity.NewDocInfoActivity;
import com.jd.rm.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Where a pushed message leads (its redirect tag), in the foreground and from the background, and
 * the login screen when nobody is signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class NotifyProxyActivityTest extends AppTestSupport {

    @Test
    public void aPushedMessageLeadsWhereItsTagSays() {
        assertEquals(AccountActivity.class.getName(), open("{redirectTag:DOCTOR_REMIND}", false)[0].getComponent().getClassName());

        AppTestSupport.signIn();
        // The ids in the extras arrive as long extras on the chat proxy. The second slot is null,
        // so only one screen was started.
        Intent[] chat = open("{redirectTag:RX_VERIFY_FAILED,diagId:70002,patientId:50002}", true);
        assertEquals(IMProxyActivity.class.getName(), chat[0].getComponent().getClassName());
        assertEquals(70002L, chat[0].getLongExtra("diagId", 0));
        assertEquals(50002L, chat[0].getLongExtra("patientId", 0));
        assertNull(chat[1]);

        Intent[] profile = open("{redirectTag:DOCTOR_INFO_CHG_APPROVE_NOT_PASS}", false);
        assertEquals(NewDocInfoActivity.class.getName(), profile[0].getComponent().getClassName());
        // The profile tag also starts the main screen on the Mine tab, alongside the profile
        // screen.
        assertEquals(MainActivity.TAB_ID_MINE, profile[1].getIntExtra(MainActivity.KEY_TAB_ID, -1));

        Intent[] page = open("{redirectTag:DOCTOR_ACTIVITY_BULLETIN,landPageUrl:'https://pages.example/notice'}", true);
        assertEquals(WebViewActivity.class.getName(), page[0].getComponent().getClassName());
        assertEquals("https://pages.example/notice", ((WebDesc) page[0].getSerializableExtra("mWebDesc")).getUrl());

        // An unknown tag and a null extras object both start nothing, and the proxy still
        // finishes.
        assertNull(open("{redirectTag:NO_SUCH_TAG}", true)[0]);
        assertNull(open("null", true)[0]);
    }

    /** Opens a pushed message with these extras; gives the first two screens it starts (top first). */
    private static Intent[] open(String extras, boolean foreground) {
        // Without this clear, intents left over from an earlier call would be read as this call's
        // screens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotifyProxyActivity.class)
                .putExtra("msgJson", "{title:'通知',extras:" + extras + "}")
                .putExtra("appForeground", foreground);
        Activity proxy = Robolectric.buildActivity(NotifyProxyActivity.class, intent).setup().get();
        AppTestSupport.idle();
        assertTrue(proxy.isFinishing());
        return new Intent[]{nextStarted(), nextStarted()};
    }
}
