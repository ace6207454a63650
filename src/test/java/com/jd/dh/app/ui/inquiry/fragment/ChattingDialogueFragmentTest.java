/*
 * Tests of the chat tab, run against the app's backend and IM server, with an ImClient acting as
 * the patient. The tests cover chatting, sending a picture, prescribing, transfer, visit records,
 * the follow-up package, and the 24-hour rule for prescribing. The servers start once per class.
 * Before each test the "inquiries" and "patients" lists are deep-copied; afterwards they are
 * restored in place and AppTestSupport is reset, so one test's transfers do not leak into the
 * next. The public helpers (texts, row, send, find, idleUntil) read and drive the chat screen and
 * are written to be reused from other test classes.
 */
package com.jd.dh.app.ui.inquiry.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jd.dh.app.ui.inquiry.activity.ChattingActivity;
import com.jd.dh.app.ui.inquiry.activity.WelfareSendingActivity;
import com.jd.dh.app.ui.prescription.activity.PrescriptionEditActivity;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import imserver.ImClient;
import javax.imageio.ImageIO;
import jd.cdyjy.inquire.ui.ActivityImagePreview;
import jd.cdyjy.inquire.ui.ActivityImageSelect;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;

import static com.jd.dh.app.ui.inquiry.activity.ChattingActivityTest.openChat;
import static com.jd.dh.app.ui.inquiry.activity.ChattingActivityTest.startedActivity;
import static jd.cdyjy.inquire.ui.ChattingPanelQuickReplyFragmentTest.screen;
import static jd.cdyjy.inquire.ui.ChattingPanelQuickReplyFragmentTest.tap;
import static jd.cdyjy.inquire.ui.ChattingPanelQuickReplyFragmentTest.text;
import static jd.cdyjy.jimcore.tcp.NotificationServiceTest.countRows;

/** Jobs 15 to 18: the chat tab, against the stand-in backend and IM server, the test as the patient. */
@RunWith(RobolectricTestRunner.class)
public class ChattingDialogueFragmentTest {

    @BeforeClass
    public static void servers() {
        // Runs once for the whole class, before any per-test copying.
        AppTestSupport.start();
    }

    /**
     * The names of the backend lists that tests change; seeded keeps one copy per name, at the
     * same index.
     */
    private static final String[] KEPT = {"inquiries", "patients"};
    private final JsonArray[] seeded = new JsonArray[KEPT.length];

    @Before
    public void keepInquiriesAndPatients() {
        for (int i = 0; i < KEPT.length; i++) {
            // deepCopy makes each saved list independent of the live one that the test goes on to
            // change.
            seeded[i] = AppTestSupport.backend().state().list(KEPT[i]).deepCopy();
        }
    }

    private static JsonArray inquiries() {
        return AppTestSupport.backend().state().list("inquiries");
    }

    @After
    public void tearDown() {
        for (int i = 0; i < KEPT.length; i++) {
            // Restored in place, because the backend state holds on to this array object.
            JsonArray list = AppTestSupport.backend().state().list(KEPT[i]);
            while (list.size() > 0) {
                list.remove(0);
            }
            list.addAll(seeded[i]);
        }
        // Runs after the lists are restored.
        AppTestSupport.reset();
    }

    /** The listed messages (time headers left out) as their texts, oldest first. */
    public static List<String> texts(Activity chat) {
        List<String> texts = new ArrayList<>();
        ListAdapter adapter = ((ListView) chat.findViewById(R.id.lv_chatting_messages)).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TbChatMessages message = (TbChatMessages) adapter.getItem(i);
            // Rows with msgType 12 are the time headers and are skipped; every other row adds its
            // content.
            if (message.msgType != 12) {
                texts.add(message.content);
            }
        }
        return texts;
    }

    /** The list's row of the message with this text, as the list shows it. */
    public static View row(Activity chat, String text) {
        ListView list = (ListView) chat.findViewById(R.id.lv_chatting_messages);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(((TbChatMessages) list.getAdapter().getItem(i)).content)) {
                // getView with a null convertView inflates a fresh row, so the result is a row
                // built for the test rather than the one on screen.
                return list.getAdapter().getView(i, null, list);
            }
        }
        // The failure message lists every text found, to show what the list held instead.
        throw new AssertionError("no message " + text + " in " + texts(chat));
    }

    /** Types the text and taps send, as the doctor does. */
    public static void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.editTextMiddle)).setText(text);
        chat.findViewById(R.id.sendRight).performClick();
        // Idles so the send and the server's reply are handled before the caller asserts.
        AppTestSupport.idle();
    }

    /** Long-presses the message and picks the menu's item. */
    private static void menu(Activity chat, String text, String item) {
        // The long press goes to the right-hand content view, so only the doctor's own messages
        // can be targeted this way.
        row(chat, text).findViewById(R.id.chat_message_content_right_tv).performLongClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        // Uses the first ListView inside the newest dialog's window.
        ListView items = (ListView) find(menu.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < items.getCount(); i++) {
            if (item.equals(items.getItemAtPosition(i))) {
                // Clicks every item whose text equals the one asked for; an item that is not found
                // makes no click.
                items.performItemClick(null, i, i);
            }
        }
        AppTestSupport.idle();
    }

    /**
     * Depth first; it returns the first view of the type, the view itself included, or null.
     */
    public static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (at most about 10 seconds). */
    public static void idleUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // At most 40 idle rounds. It returns quietly if the condition never holds, so callers
        // assert afterwards.
        for (int i = 0; i < 40 && !condition.call(); i++) {
            AppTestSupport.idle();
        }
    }

    @Test
    public void chatsWithThePatientOverTheImServer() throws Exception {
        ImClient patient = AppTestSupport.patient("patient_zhangwei");
        Activity chat = openChat(70002, 50002);

        // the history of the inquiry, with its time headers
        idleUntil(() -> texts(chat).contains("早晚都在130/85左右。"));
        // The message list is part of the failure message, to show what arrived instead.
        assertTrue(texts(chat).toString(), texts(chat).contains("早晚都在130/85左右。"));
        TbChatMessages header = (TbChatMessages) ((ListView) chat.findViewById(R.id.lv_chatting_messages)).getAdapter().getItem(0);
        // The first item is a time header whose showDatetime ends in a time such as 08:30.
        assertTrue(header.showDatetime, header.showDatetime.matches(".*\\d\\d:\\d\\d"));

        // a live message shows, and the patient is told it was read
        patient.sendText(AppTestSupport.DOCTOR_PIN, "sid70002", "今天早上量了140/90");
        AppTestSupport.idle();
        assertTrue(texts(chat).contains("今天早上量了140/90"));
        // Waits up to 5000 for the read receipt and gives null if none comes, which assertNotNull
        // catches.
        JsonObject read = patient.next("message_read_notify", 5000);
        assertNotNull(read);
        // and the IM core holds the chat as read: its received messages and the contact's count
        idleUntil(() -> countRows("SELECT count(*) FROM chat_message WHERE sid=? AND state=1", "sid70002") == 0
                && countRows("SELECT count(*) FROM contacts WHERE u3_uid=? AND u3_unreadCount=0", "sid70002") == 1);
        // Checked once more after the wait, because idleUntil itself never fails.
        assertEquals(0, countRows("SELECT count(*) FROM chat_message WHERE sid=? AND state=1", "sid70002"));
        assertEquals(1, countRows("SELECT count(*) FROM contacts WHERE u3_uid=? AND u3_unreadCount=0", "sid70002"));

        // the doctor answers: the patient gets it and the server's answer marks it sent
        send(chat, "请继续观察，按时服药");
        // The patient receives the doctor's answer as a duo_message with the text in its body.
        JsonObject answer = patient.next("duo_message", 5000);
        assertEquals("请继续观察，按时服药", answer.getAsJsonObject("body").get("content").getAsString());
        View row = row(chat, "请继续观察，按时服药");
        // With both the progress spinner and the failure icon hidden, the server has acknowledged
        // the message.
        assertEquals(View.GONE, row.findViewById(R.id.chat_message_right_send_pb).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.chat_message_right_send_fail_iv).getVisibility());

        // copy and delete from the message's menu
        menu(chat, "请继续观察，按时服药", "复制");
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy menu item puts the message text on the system clipboard.
        assertEquals("请继续观察，按时服药", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        menu(chat, "请继续观察，按时服药", "删除");
        // After delete, the message is gone from the list.
        assertTrue(!texts(chat).contains("请继续观察，按时服药"));
        patient.close();
    }

    @Test
    public void aShotPictureIsUploadedSentAndOpensLarge() throws Exception {
        ImClient patient = AppTestSupport.patient("patient_zhangwei");
        Activity chat = openChat(70002, 50002);
        // Camera and storage access are granted before the drawer's camera item is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        chat.findViewById(R.id.ib_function_drawer_switch).performClick();
        // Gives the drawer time to open before its items are looked up.
        AppTestSupport.idleFor(100);
        tap(screen(chat), "拍照");

        // the camera app writes its shot where the chat asked, and the shot opens in the preview
        Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
        // Plays the camera app: a 40x30 PNG is written through the content resolver to the URI the
        // chat passed in EXTRA_OUTPUT.
        try (OutputStream out = chat.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", out);
        }
        // No data intent comes back, so the chat must read the picture from the URI it chose.
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
        AppTestSupport.idle();
        ActivityImageSelect preview = startedActivity(ActivityImageSelect.class).get();
        shadowOf(preview).clickMenuItem(R.id.menu_chat_info_team_confirm);
        AppTestSupport.idle();
        // Robolectric does not return the preview's result to the chat by itself, so the code,
        // result and intent are passed back by hand.
        shadowOf(chat).receiveResult(preview.getIntent(), shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        AppTestSupport.idle();

        // uploaded, then sent: the patient gets the picture's address on the file server
        JsonObject picture = patient.next("duo_message", 5000).getAsJsonObject("body");
        assertEquals("image", picture.get("type").getAsString());
        // The picture's body is part of the failure message. A "/file/" address shows the upload
        // happened before the send.
        assertTrue(picture.toString(), picture.get("url").getAsString().contains("/file/"));

        // the doctor taps the picture: it opens large
        ListView list = (ListView) chat.findViewById(R.id.lv_chatting_messages);
        // The new picture is the last item in the list, so its row is built and its image tapped.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)
                .findViewById(R.id.chat_message_content_right_image).performClick();
        ActivityImagePreview large = startedActivity(ActivityImagePreview.class).get();
        // The large view opens with at least one page.
        assertTrue(((ViewPager) large.findViewById(R.id.activity_image_preview_viewpager)).getAdapter().getCount() > 0);
        patient.close();
    }

    /** The next screen of this type started for a result, or null. */
    private static Intent startedForResult(Activity activity, Class<? extends Activity> type) {
        // Takes started-for-result intents off the queue until one targets the type. The ones
        // passed over are consumed, and intents without a component are skipped.
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (started.intent.getComponent() != null && type.getName().equals(started.intent.getComponent().getClassName())) {
                return started.intent;
            }
        }
        return null;
    }

    private static View dialog() {
        // The decor view of the newest dialog.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void prescribesAfterTheSuggestedRepliesTransfersShowsVisitRecordsAndSendsTheFollowUpPackage() throws Exception {
        ImClient patient = AppTestSupport.patient("patient_zhangwei");
        Activity chat = openChat(70002, 50002);

        // prescribe: each suggested reply picked goes to the patient, then the prescription editor opens
        chat.findViewById(R.id.tv_open_prescription).performClick();
        // Each tap of the prescribe button first offers suggested replies in a dialog; picking one
        // sends it to the patient.
        AppTestSupport.idle();
        tap(dialog(), "请确认近期血压是否平稳？");
        assertEquals("请确认近期血压是否平稳？", patient.next("duo_message", 5000).getAsJsonObject("body").get("content").getAsString());
        chat.findViewById(R.id.tv_open_prescription).performClick();
        AppTestSupport.idle();
        tap(dialog(), "处方已开具，请按时服药并定期复查。");
        chat.findViewById(R.id.tv_open_prescription).performClick();
        AppTestSupport.idle();
        // The third tap, after two replies have been sent, opens the prescription editor for a
        // result.
        assertNotNull(startedForResult(chat, PrescriptionEditActivity.class));

        // transfer to another department
        chat.findViewById(R.id.ib_function_drawer_switch).performClick();
        // Waits for the drawer to open before tapping "转诊".
        AppTestSupport.idleFor(100);
        tap(screen(chat), "转诊");
        AppTestSupport.idle();
        ListView level1 = (ListView) dialog().findViewById(R.id.department_level1_list);
        // The first department at each of the two levels is picked.
        level1.performItemClick(null, 0, 0);
        ListView level2 = (ListView) dialog().findViewById(R.id.department_level2_list);
        level2.performItemClick(null, 0, 0);
        AppTestSupport.idle();
        JsonObject inquiry = AppTestSupport.backend().state().find(inquiries(), "diagId", "70002");
        // Once the pick is made, inquiry 70002 has a second department recorded in the backend.
        assertTrue(inquiry.toString(), inquiry.has("secondDepartmentId"));

        // the visit records tab lists the patient's inquiries and the state of their follow-up tasks
        tap(screen(chat), "就诊记录");
        // Idles while the visit records tab loads.
        AppTestSupport.idle();
        assertNotNull(text(screen(chat), "头晕乏力"));
        // The follow-up task of the listed inquiry shows as not yet started.
        assertEquals("未开始", ((TextView) chat.findViewById(R.id.mission_scale_table_status)).getText().toString());
        patient.close();

        // a finished inquiry's chat offers the free follow-up package, which the doctor sends
        ChattingActivity.gotoChattingActivity(chat, 70005, 50001);
        // Opens inquiry 70005, which is finished, on top of the current chat.
        AppTestSupport.idle();
        Activity finished = startedActivity(ChattingActivity.class).get();
        finished.findViewById(R.id.iv_goto_next).performClick();
        // The package sending page is started for a result from the finished chat.
        Intent sending = startedForResult(finished, WelfareSendingActivity.class);
        WelfareSendingActivity welfare = Robolectric.buildActivity(WelfareSendingActivity.class, sending).setup().get();
        welfare.findViewById(R.id.iv_confirm).performClick();
        AppTestSupport.idle();
        // The page's result code goes back to the finished chat by hand, with no data intent.
        shadowOf(finished).receiveResult(sending, shadowOf(welfare).getResultCode(), null);
        AppTestSupport.idle();
        // The finished chat then shows that the patient has 5 follow-up questions left.
        assertEquals("患者还有 5 次追问机会", ((TextView) finished.findViewById(R.id.tv_remain_welfare_times)).getText().toString());
    }

    @Test
    public void prescribingWaitsForAChatInTheLast24Hours() throws Exception {
        // Inquiry 70001 has had no chat in the last 24 hours.
        Activity chat = openChat(70001, 50001);
        chat.findViewById(R.id.tv_open_prescription).performClick();
        String notice = "您24小时内未与患者沟通，请与患者沟通后再开具处方";
        // Waits until a dialog shows the notice, because it may appear only after a server reply.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && text(dialog(), notice) != null);
        assertNotNull(text(dialog(), notice));
        // Prescribing is blocked: no prescription editor was started.
        assertEquals(null, startedForResult(chat, PrescriptionEditActivity.class));
    }
}
