/*
 * Provides one process-wide controller, from getInst, that runs a MediaRecorder through start,
 * stop and release, while a main-thread Handler polls the volume. startRecordAudio ignores calls
 * while a recording runs. On a setup failure it frees the recorder and reports OnError; on success
 * it stores the recorder, notes the start time and begins polling. stopRecordAudio clears the
 * recorder first, stops polling and reports the path and length. releaseResource drops everything
 * without reporting.
 */
package jd.cdyjy.inquire.ui.audio;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;

import jd.cdyjy.inquire.util.FileUtils;

/**
 * Records one voice message at a time with the microphone into an AMR file of the audio cache,
 * reporting the start, the volume (0 to 7, ten times a second) and the end with the file and its
 * length in whole seconds.
 */
public class AudioRecordController {

    public interface OnAudioRecordControllerListener {
        void OnStart();

        void OnRefreshVolume(int volume);

        void OnFinish(String outputPath, int audioRecordTime);

        void OnError(Exception e);
    }

    /**
     * Volume is polled every 100 ms.
     */
    private static final int VOLUME_INTERVAL = 100;
    private static final int MAX_VOLUME_LEVEL = 7;
    private static final int MAX_AMPLITUDE = 32767;

    private static AudioRecordController sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnAudioRecordControllerListener mListener;
    private MediaRecorder mRecorder;
    private String mOutputPath;
    private long mStartTime;

    private final Runnable mVolumeRunnable = new Runnable() {
        @Override
        public void run() {
            if (mRecorder != null) {
                // Scales the peak amplitude since the last poll into 0..7. Multiplying before
                // dividing keeps small peaks from rounding to 0 too early; for example, 16384 * 7
                // / 32767 = 3 in integer division.
                int level = mRecorder.getMaxAmplitude() * MAX_VOLUME_LEVEL / MAX_AMPLITUDE;
                if (mListener != null) {
                    mListener.OnRefreshVolume(level);
                }
                // Reschedules itself only while mRecorder is non-null, so clearing the recorder
                // ends the loop.
                mHandler.postDelayed(this, VOLUME_INTERVAL);
            }
        }
    };

    /**
     * Synchronized, so two threads asking at once still get one instance.
     */
    public static synchronized AudioRecordController getInst() {
        if (sInstance == null) {
            sInstance = new AudioRecordController();
        }
        return sInstance;
    }

    public void setAudioRecordControllerThreadListener(OnAudioRecordControllerListener listener) {
        mListener = listener;
    }

    public void startRecordAudio() {
        // A start while a recording runs is ignored, and the running file is kept.
        if (mRecorder != null) {
            return;
        }
        // The file is named by the current time in milliseconds, with the .amr extension matching
        // the AMR_NB output format.
        mOutputPath = new File(FileUtils.getAudioCacheDir(), System.currentTimeMillis() + ".amr").getAbsolutePath();
        FileUtils.makeFileExist(mOutputPath);
        MediaRecorder recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(mOutputPath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // Frees the failed recorder. mRecorder stays null, so a later start can try again.
            recorder.release();
            if (mListener != null) {
                mListener.OnError(e);
            }
            return;
        }
        mRecorder = recorder;
        // elapsedRealtime does not jump when the wall clock is changed, so the measured length
        // stays right.
        mStartTime = SystemClock.elapsedRealtime();
        if (mListener != null) {
            mListener.OnStart();
        }
        mHandler.postDelayed(mVolumeRunnable, VOLUME_INTERVAL);
    }

    /**
     * Ends the recording and reports its file; does nothing when none is running.
     */
    public void stopRecordAudio() {
        MediaRecorder recorder = mRecorder;
        if (recorder == null) {
            return;
        }
        // Cleared before stopping, so a second stop returns early and the volume loop stops
        // rescheduling.
        mRecorder = null;
        mHandler.removeCallbacks(mVolumeRunnable);
        // Truncates to whole seconds; for example, 2900 ms gives 2.
        int seconds = (int) ((SystemClock.elapsedRealtime() - mStartTime) / 1000);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Stopped right after the start: no audio was taken, which the length tells.
            seconds = 0;
        } finally {
            // The recorder is released whether stop succeeded or threw.
            recorder.release();
        }
        if (mListener != null) {
            mListener.OnFinish(mOutputPath, seconds);
        }
    }

    /**
     * No OnFinish is sent, and the listener is dropped. A caller must set the listener again
     * before the next recording.
     */
    public void releaseResource() {
        mHandler.removeCallbacks(mVolumeRunnable);
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
        mListener = null;
    }
}
