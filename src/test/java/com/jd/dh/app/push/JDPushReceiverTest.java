/*
 * Starts the main screen for a signed-in doctor and checks the push registration it leaves behind.
 * It then sends JSON messages straight to JDPushReceiver as broadcasts and inspects the
 * notifications kept by Robolectric's NotificationManager shadow. A tap is played by sending the
 * notification's content PendingIntent and reading the activity that started.
 */
package com.jd.dh.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jd.dh.app.MainActivity;
import com.jd.dh.app.NotifyProxyActivity;
import com.jd.push.common.util.PushSPUtil;
import com.jd.push.lib.MixPushManager;
import com.jd.rm.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 37: the app registers for push at its start and binds the signed-in doctor; a pushed
 * message becomes a notification, and tapping it opens the message's proxy screen.
 */
@RunWith(RobolectricTestRunner.class)
public class JDPushReceiverTest extends AppTestSupport {

    @Test
    public void aPushedMessageIsNotifiedAndOpensWhenTapped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class, AppTestSupport.signIn()).setup();
        AppTestSupport.idle();
        // The token is read under the same number, 7, that push() sends as
        // bc_push_app_action_modle.
        assertFalse(TextUtils.isEmpty(MixPushManager.getToken(app, 7)));
        // The stored clientId must equal the signed-in doctor's pin; this is the binding made at
        // start.
        assertEquals(AppTestSupport.DOCTOR_PIN, PushSPUtil.getInstance().get(app, "clientId", ""));

        String message = "{\"title\":\"审核通过\",\"payload\":\"您的资质审核已通过\","
                + "\"extras\":{\"redirectTag\":\"QUALIFY_APPROVE_PASS\",\"centerMsgId\":30002}}";
        push(app, message);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) relies on the notification list being empty before this first push.
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("审核通过", shadowOf(notification).getContentTitle().toString());
        assertEquals("您的资质审核已通过", shadowOf(notification).getContentText().toString());

        shadowOf(app).clearNextStartedActivities();
        // Sending the PendingIntent starts its target on the application; the clear just above
        // leaves that start as the only one to read.
        notification.contentIntent.send();
        AppTestSupport.idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(NotifyProxyActivity.class.getName(), opened.getComponent().getClassName());
        // The whole raw message travels as msgJson, byte for byte equal to what was pushed, not
        // only its extras.
        assertEquals(message, opened.getStringExtra("msgJson"));

        // A message without extras is notified as well.
        push(app, "{\"title\":\"通知\",\"payload\":\"没有附加信息\"}");
        // The count goes from 1 to 2: the message with only title and payload adds a notification
        // and does not replace the first one.
        assertEquals(2, shadowOf(notifications).getAllNotifications().size());
    }

    private static void push(Application app, String message) {
        // An explicit component delivers the broadcast to the receiver directly; the three extras
        // carry the action type, the number 7 also used for the token, and the message JSON.
        app.sendBroadcast(new Intent().setClassName(app, JDPushReceiver.class.getName())
                .putExtra("bc_push_app_action_type", 2)
                .putExtra("bc_push_app_action_modle", 7)
                .putExtra("bc_push_app_action_msg", message));
        // Idling lets the broadcast and any work it posts finish before the caller looks at
        // notifications.
        AppTestSupport.idle();
    }
}
