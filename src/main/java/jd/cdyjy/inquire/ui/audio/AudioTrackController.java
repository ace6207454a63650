/*
 * Provides a singleton that plays one file at a time with MediaPlayer. initData stores the path,
 * view and listener. doAudioTrackPlay prepares a new player synchronously, swaps it in under the
 * instance lock, releases the old one, then starts playback and reports onStart. Completion or
 * stopAudioPlay clears the playing flag and reports onStop. doReleaseAudioTrackController detaches
 * and frees the player.
 */
package jd.cdyjy.inquire.ui.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;

import jd.cdyjy.inquire.ui.widget.voiceVisualizer.VisualizerView;

/**
 * Plays a voice file (.spx) with the platform's media player, on the shared play thread. A format
 * the platform cannot decode ends in onError.
 */
public class AudioTrackController extends AudioTrackControllerAbstract {

    private static AudioTrackController sInst;

    protected MediaPlayer mPlayer;
    protected VisualizerView mVisualizerView;

    public static synchronized AudioTrackController getInst() {
        if (sInst == null) {
            sInst = new AudioTrackController();
        }
        return sInst;
    }

    @Override
    void initData(String filePath, VisualizerView visualizerView, OnAudioTrackControllerListener listener) {
        mFilePath = filePath;
        mVisualizerView = visualizerView;
        mOnAudioTrackControllerListener = listener;
    }

    @Override
    void doAudioTrackPlay() {
        // Copied into locals so that a later initData for another file cannot change which file
        // this playback reports.
        final String filePath = mFilePath;
        final OnAudioTrackControllerListener listener = mOnAudioTrackControllerListener;
        MediaPlayer player = new MediaPlayer();
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(filePath);
            // prepare blocks until the file is ready. On failure only the new player is freed and
            // onError is reported, while any current player keeps going.
            player.prepare();
        } catch (Exception e) {
            player.release();
            if (listener != null) {
                listener.onError(e);
            }
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The callback closes over this play's path and listener, so it reports the file
                // that finished.
                mIsAudioTrackPlaying = false;
                if (listener != null) {
                    listener.onStop(filePath);
                }
            }
        });
        MediaPlayer previous;
        // The swap happens under the lock, so stop and release see either the old player or the
        // new one.
        synchronized (this) {
            previous = mPlayer;
            mPlayer = player;
        }
        if (previous != null) {
            // The replaced player is released after the swap, which ends its sound.
            previous.release();
        }
        mIsAudioTrackPlaying = true;
        player.start();
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    void stopAudioPlay() {
        MediaPlayer player;
        synchronized (this) {
            player = mPlayer;
        }
        // A player that finished has already reported onStop through its completion callback, and
        // isPlaying is false then, so it is not reported twice.
        if (player != null && player.isPlaying()) {
            player.stop();
            mIsAudioTrackPlaying = false;
            if (mOnAudioTrackControllerListener != null) {
                mOnAudioTrackControllerListener.onStop(mFilePath);
            }
        }
    }

    @Override
    void doReleaseAudioTrackController() {
        MediaPlayer player;
        synchronized (this) {
            player = mPlayer;
            // Cleared under the lock, so a later stop or play finds no player to touch.
            mPlayer = null;
        }
        if (player != null) {
            player.release();
        }
    }
}
