package com.jd.dh.app.ui.inquiry.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.support.v7.widget.Toolbar;

import com.google.gson.JsonObject;
import com.jd.dh.app.MainActivity;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.login.web.DHJSBridge;
import com.jd.dh.app.login.web.WebViewActivity;
import com.jd.rm.AppTestSupport;
import com.jd.rm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.UUID;

import imserver.ImClient;

/** Job 14: a chat opens from an inquiry list, from a message's notification and from a web page. */
@RunWith(RobolectricTestRunner.class)
public class ChattingActivityTest extends AppTestSupport {

    /** Signs in with the IM core running and opens the main screen. */
    public static MainActivity signInToMain() {
        Intent main = AppTestSupport.signIn();
        AppTestSupport.runServices();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        AppTestSupport.idle();
        return activity;
    }

    /** The next screen of this type that the app started (others are passed over), started as Android would. */
    public static <T extends Activity> ActivityController<T> startedActivity(Class<T> type) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!type.getName().equals(intent.getComponent().getClassName()));
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        AppTestSupport.idle();
        return controller;
    }

    /** Signed in, the chat of the inquiry opened as the inquiry lists open it. */
    public static ChattingActivity openChat(long diagId, long patientId) {
        ChattingActivity.gotoChattingActivity(signInToMain(), diagId, patientId);
        AppTestSupport.idle();
        return startedActivity(ChattingActivity.class).get();
    }

    private static String title(Activity chat) {
        return ((Toolbar) chat.findViewById(R.id.base_toolbar)).getTitle().toString();
    }

    @Test
    public void opensTheChatFromAMessageNotificationAndFromAWebPage() throws Exception {
        signInToMain();
        Application app = RuntimeEnvironment.getApplication();

        // the patient writes in an inquiry's chat: the IM core notifies, the doctor taps the notice
        ImClient patient = AppTestSupport.patient("patient_zhangwei");
        JsonObject message = new JsonObject();
        message.addProperty("id", UUID.randomUUID().toString());
        message.addProperty("type", "duo_message");
        message.add("from", json("app", "open.daily.patient.cc", "pin", "patient_zhangwei"));
        message.add("to", json("app", "jd.doctor", "pin", AppTestSupport.DOCTOR_PIN));
        JsonObject body = json("type", "text", "content", "李医生，药吃完了");
        body.add("chatinfo", json("sid", "sid70002", "diagId", "70002", "patientId", "50002", "patientName", "张伟"));
        message.add("body", body);
        patient.send(message);
        AppTestSupport.idle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = shadowOf(notifications).getAllNotifications().get(0);
        notice.contentIntent.send();
        AppTestSupport.idle();
        startedActivity(IMProxyActivity.class);
        ActivityController<ChattingActivity> chatController = startedActivity(ChattingActivity.class);
        ChattingActivity chat = chatController.get();
        assertEquals("张伟 男 58岁", title(chat));
        patient.close();

        // a web page asks for a chat with another patient: it opens in place of the current one
        Navigater.goToWebViewActivityWithFixedTitle(chat, AppTestSupport.backend().baseUrl() + "/pages/guide", "随访计划");
        WebViewActivity page = startedActivity(WebViewActivity.class).get();
        WebView webView = (WebView) page.findViewById(R.id.webview);
        ((DHJSBridge) shadowOf(webView).getJavascriptInterface("dh")).gotoIMToContactPatient("50001");
        startedActivity(IMProxyActivity.class);
        AppTestSupport.idle();
        chatController.newIntent(shadowOf(app).getNextStartedActivity());
        assertTrue(chat.isFinishing());
        assertEquals("王芳 女 34岁", title(startedActivity(ChattingActivity.class).get()));
    }

    private static JsonObject json(String... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            object.addProperty(pairs[i], pairs[i + 1]);
        }
        return object;
    }
}
