package jd.cdyjy.inquire.ui.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.inquire.util.FileUtils;

/** Job 17: a voice is recorded into the audio cache and played back to its end. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoiceRecordAndPlayTest {

    @Test
    public void recordedVoiceIsKeptWithItsLengthAndPlaysToTheEnd() throws Exception {
        final List<String> events = new ArrayList<>();
        final Object[] recorded = new Object[2];
        AudioRecordController recorder = AudioRecordController.getInst();
        recorder.setAudioRecordControllerThreadListener(new AudioRecordController.OnAudioRecordControllerListener() {
            @Override
            public void OnStart() {
                events.add("record");
            }

            @Override
            public void OnRefreshVolume(int volume) {
            }

            @Override
            public void OnFinish(String outputPath, int audioRecordTime) {
                recorded[0] = outputPath;
                recorded[1] = audioRecordTime;
            }

            @Override
            public void OnError(Exception e) {
                events.add("record error " + e);
            }
        });
        recorder.startRecordAudio();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3200));
        recorder.stopRecordAudio();

        String path = (String) recorded[0];
        assertEquals(3, recorded[1]);
        assertEquals(FileUtils.getAudioCacheDir(), new File(path).getParentFile());
        assertTrue(path.endsWith(".amr"));

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(2000, 0));
        AudioTrackARMController player = AudioTrackARMController.getInst();
        player.initData(path, null, new AudioTrackControllerAbstract.OnAudioTrackControllerListener() {
            @Override
            public void onStart() {
                events.add("play");
            }

            @Override
            public void onStop(String file) {
                events.add("end " + file);
            }

            @Override
            public void onError(Exception e) {
                events.add("play error " + e);
            }
        });
        player.audioTrackPlay();
        for (int i = 0; i < 100 && !events.contains("play"); i++) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));

        List<String> expected = new ArrayList<>();
        expected.add("record");
        expected.add("play");
        expected.add("end " + path);
        assertEquals(expected, events);
    }
}
