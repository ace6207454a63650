/*
 * Records a voice in the chat by holding the record button, checks what the patient's IM client
 * receives, then plays the sent message back. The patient client from AppTestSupport.patient reads
 * the doctor's message, while openChat opens the chat screen and the granted permissions let
 * recording start. Playback runs against ShadowMediaPlayer, which is given the sent file's length
 * so that the player can reach its end.
 */
package jd.cdyjy.inquire.ui.audio;

import static com.jd.dh.app.ui.inquiry.activity.ChattingActivityTest.openChat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.jd.rm.AppTestSupport;
import com.jd.rm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import imserver.ImClient;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;

/** Job 17: in the chat a voice is recorded while the button is held, sent, and played to its end. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRecordAndPlayTest extends AppTestSupport {

    @Test
    public void aVoiceHeldDownIsSentAndPlaysToItsEnd() throws Exception {
        ImClient patient = AppTestSupport.patient("patient_zhangwei");
        Activity chat = openChat(70002, 50002);
        // Record and storage permissions are granted on the shadow application before recording is
        // tried.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Switches the input to voice mode, which shows the record button.
        chat.findViewById(R.id.audioLeft).performClick();
        AppTestSupport.idle();

        // held down for three seconds (recording starts half a second after the press)
        View button = chat.findViewById(R.id.audioRecordButton);
        // Held for 3600 ms: recording starts 500 ms after the press, so about 3.1 s is recorded,
        // and the message reports a duration of 3.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        AppTestSupport.idleFor(3600);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 3600, MotionEvent.ACTION_UP, 10, 10, 0));
        AppTestSupport.idle();
        // Waits up to 5000 ms for the message on the patient's side and reads its body.
        JsonObject voice = patient.next("duo_message", 5000).getAsJsonObject("body");
        assertEquals("voice", voice.get("type").getAsString());
        assertEquals(3, voice.get("duration").getAsInt());

        // the doctor taps the voice: it plays to its end
        ListView list = (ListView) chat.findViewById(R.id.lv_chatting_messages);
        int last = list.getAdapter().getCount() - 1;
        TbChatMessages sent = (TbChatMessages) list.getAdapter().getItem(last);
        // Registers the sent file's local path with a length of 3000 ms, so the shadow player
        // plays for that long.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sent.localPath), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // getView builds a row view for the last message, and the click goes to its right-side
        // audio area.
        list.getAdapter().getView(last, null, list).findViewById(R.id.chat_message_audio_right_ll).performClick();
        AppTestSupport.idleFor(500);
        // Half a second in, the message is playing. After 3000 ms more, past its 3000 ms length,
        // playback has stopped.
        assertTrue(sent.isAudioPlaying);
        AppTestSupport.idleFor(3000);
        assertFalse(sent.isAudioPlaying);
        patient.close();
    }
}
