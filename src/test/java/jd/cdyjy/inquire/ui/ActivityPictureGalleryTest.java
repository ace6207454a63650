/*
 * Two tests of pictures in the inquiry screens. In the first, the doctor picks a picture in a
 * chat: the test seeds one PNG in MediaStore and connects a patient IM client. It then steps
 * through the gallery and image-select screens by hand, passing each screen's result back with
 * `receiveResult`. It checks that the chat's last message and the patient's received message are
 * the same image, then that tapping the picture opens the preview on that message. The second test
 * taps an inquiry's second picture in the history and checks the viewer opens at it. `withText`
 * finds a labelled item in the function drawer.
 */
package jd.cdyjy.inquire.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jd.dh.app.ui.inquiry.activity.ChattingActivity;
import com.jd.dh.app.ui.inquiry.activity.ChattingActivityTest;
import com.jd.rm.AppTestSupport;
import com.jd.rm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.OutputStream;

import imserver.ImClient;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;

/**
 * Job 16: in a chat the doctor picks a picture from the device's gallery (as MediaStore lists it)
 * and confirms it; it is uploaded to the stand-in backend, shown in the chat and sent to the
 * patient over the IM server, and tapping it opens the preview of the chat's pictures. An
 * inquiry's own pictures, in the patient's history, open in the picture viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityPictureGalleryTest extends InquiryFlow {
    @Test
    public void aPictureFromTheGalleryIsUploadedShownInTheChatAndPreviewed() throws Exception {
        // Registers the picture the way a media scan would, with a name, MIME type and relative
        // path, so the gallery has an entry to list.
        ContentValues scanned = new ContentValues();
        scanned.put(MediaStore.Images.Media.DISPLAY_NAME, "ward.png");
        scanned.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        scanned.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/");
        ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
        // `insert` returns the new entry's URI, and the stream writes the image bytes to it: an
        // 80×60 bitmap compressed as PNG, so the entry has real image content.
        try (OutputStream out = media.openOutputStream(media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, scanned))) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // The patient is connected before the chat opens so it can receive what the doctor sends;
        // it is closed once the message has been checked.
        ImClient patient = AppTestSupport.patient("patient_zhangwei");
        ChattingActivity chat = ChattingActivityTest.openChat(70002, 50002);
        chat.findViewById(R.id.ib_function_drawer_switch).performClick();
        AppTestSupport.idle();
        // `withText` returns the parent of the drawer's label, the item that takes the tap. If the
        // label is missing it returns null and this throws.
        withText(chat.findViewById(R.id.rv_function_drawer), "图片").performClick();

        // The request is kept so that the chat can later be handed the gallery's result through
        // `receiveResult`.
        ShadowActivity.IntentForResult toGallery = shadowOf(chat).getNextStartedActivityForResult();
        ActivityPictureGallery pictures = AppTestSupport.<ActivityPictureGallery>launch(toGallery.intent);
        GridView grid = (GridView) pictures.findViewById(R.id.picture_gallery_grid);
        // The gallery's list arrives asynchronously, so this sleeps and runs the main looper up to
        // 200 × 20 ms, about 4 s, stopping as soon as the grid has an item. If it is still empty,
        // `getView(0)` fails.
        for (int i = 0; i < 200 && grid.getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Selects the first grid item at position 0 with id 0, then confirms through the options
        // menu.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        shadowOf(pictures).clickMenuItem(R.id.menu_chat_info_team_confirm);

        ShadowActivity.IntentForResult toSelect = shadowOf(pictures).getNextStartedActivityForResult();
        ActivityImageSelect select = AppTestSupport.<ActivityImageSelect>launch(toSelect.intent);
        shadowOf(select).clickMenuItem(R.id.menu_chat_info_team_confirm);
        // Image select finishes only after its own work is done, so this polls in the same way, up
        // to about 4 s, before its result is read.
        for (int i = 0; i < 200 && !select.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Feeds the select screen's result into the gallery; the gallery is then expected to
        // finish and carry its own result.
        shadowOf(pictures).receiveResult(toSelect.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertTrue(pictures.isFinishing());
        // Hands the gallery's result back to the chat. `idle()` then lets the upload and the IM
        // send complete.
        shadowOf(chat).receiveResult(toGallery.intent, shadowOf(pictures).getResultCode(), shadowOf(pictures).getResultIntent());
        AppTestSupport.idle();

        ListView messages = (ListView) chat.findViewById(R.id.lv_chatting_messages);
        // The adapter's last item is the newest message, the picture just sent.
        TbChatMessages sent = (TbChatMessages) messages.getAdapter().getItem(messages.getAdapter().getCount() - 1);
        assertEquals("image", sent.type);
        JsonObject received = patient.next("duo_message", 5000).getAsJsonObject("body");
        assertEquals("image", received.get("type").getAsString());
        // The same URL on both sides shows the chat displays what the patient received.
        assertEquals(sent.url, received.get("url").getAsString());
        patient.close();

        // `getView` with a null `convertView` builds that row afresh, so its image can be tapped
        // without the list being laid out.
        messages.getAdapter().getView(messages.getAdapter().getCount() - 1, null, messages)
                .findViewById(R.id.chat_message_content_right_image).performClick();
        ActivityImagePreview preview = next(chat);
        // The preview receives the tapped message as the serializable `image` extra; matching
        // `msgid` shows it opened on that message.
        assertEquals(sent.msgid, ((TbChatMessages) preview.getIntent().getSerializableExtra("image")).msgid);
        assertTrue(((ViewPager) preview.findViewById(R.id.activity_image_preview_viewpager)).getAdapter().getCount() > 0);
    }

    @Test
    public void anInquirysPictureInThePatientsHistoryOpensInTheViewerAtThatPicture() {
        PatientInquiryHistoryDetail history = history(open(), "王芳");
        RecyclerView pictures = (RecyclerView) row((RecyclerView) history.findViewById(R.id.recyclerView), "80001").findViewById(R.id.picturesRecycler);
        assertEquals(2, pictures.getAdapter().getItemCount());
        // Child 1 is the second of the 2 pictures. The viewer shows a one-based index, so position
        // 1 reads "2/2".
        pictures.getChildAt(1).findViewById(R.id.picture).performClick();

        ActivityInquirePicturesView viewer = next(history);
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.index)).getText().toString());
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.viewPager)).getCurrentItem());
    }

    /**
     * Depth-first search that returns the parent of the first `TextView` whose text equals `text`,
     * or null. `contentEquals` compares any `CharSequence`, including styled text. Views that are
     * not groups end the loop at once.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (View) view.getParent();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
