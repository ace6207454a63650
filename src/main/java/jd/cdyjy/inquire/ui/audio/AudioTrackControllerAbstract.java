/*
 * Base class for voice playback controllers. All subclasses share static state: one single-thread
 * executor, the playing flag and the current and last file paths. A caller supplies data through
 * initData, then calls audioTrackPlay. That method either stops the clip that is already playing
 * or queues doAudioTrackPlay on the executor. Subclasses provide the actual playing, stopping and
 * releasing.
 */
package jd.cdyjy.inquire.ui.audio;

import android.text.TextUtils;

import com.jd.dh.app.utils.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jd.cdyjy.inquire.ui.widget.voiceVisualizer.VisualizerView;

public abstract class AudioTrackControllerAbstract {
    public final String TAG = getClass().getSimpleName();
    /**
     * Because this executor is static and single-threaded, every subclass's play task runs one
     * after another and never in parallel, so a new task waits until the previous one returns.
     */
    private static final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    /**
     * This flag is static and volatile, so every controller shares it and it is visible across the
     * caller thread and the executor thread; this class only ever clears it.
     */
    protected static volatile boolean mIsAudioTrackPlaying = false;//是否在播放中

    /**
     * Holds the path last handed to the executor, so audioTrackPlay can tell a second tap on the
     * same clip from a tap on another one.
     */
    private static String mLastFilePath = null;
    protected static String mFilePath = null;

    private static volatile AudioTrackControllerAbstract sInstance = null;

    /**
     * Works as a toggle. For example, while a.spx is playing, a call with mFilePath a.spx stops it
     * and returns; a call with b.spx clears the flag, pauses 100 ms, then queues b.spx.
     */
    public void audioTrackPlay() {
        if (mIsAudioTrackPlaying) {
            mIsAudioTrackPlaying = false;
            //True if the two objects are equal, or false if not.
            if (!TextUtils.isEmpty(mLastFilePath) && !TextUtils.isEmpty(mFilePath) && mFilePath.equals(mLastFilePath)) {
                mIsAudioTrackPlaying = false;
                stopAudioPlay();
                //相同的文件路径,表示同一个氛围控制播放和停止,直接返回
                return;
            } else {
                //延迟点以使得前一个线程执行完成
                try {
                    // An interrupt only cuts the pause short and is logged; the new clip is still
                    // queued.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    Logger.e(TAG, ">>> audioTrackPlay: " + e);
                }
            }
        }
        if (!mIsAudioTrackPlaying) {
            // The path is recorded before queuing, so the next call compares against this clip.
            mLastFilePath = mFilePath;
            mExecutor.execute(new AudioTrackPlayRunnable());
        }
    }

    /**
     * Clears the shared flag before the subclass releases its resources, then drops the static
     * instance reference.
     */
    public void releaseAudioTrackController(){
        mIsAudioTrackPlaying = false;
        doReleaseAudioTrackController();
        sInstance = null;
    }

    /**
     * Runs on the shared executor thread, so doAudioTrackPlay never runs on the caller's thread.
     */
    class AudioTrackPlayRunnable implements Runnable {

        @Override
        public void run() {
            doAudioTrackPlay();
        }
    }

    /**
     * AudioTrackPlay calls this before audioTrackPlay, handing over the file, the visualizer and
     * the listener that later receives start, stop and error events.
     */
    abstract void initData(String filePath, VisualizerView visualizerView, OnAudioTrackControllerListener mListener);
    abstract void doAudioTrackPlay();
    abstract void stopAudioPlay();
    abstract void doReleaseAudioTrackController();

    protected OnAudioTrackControllerListener mOnAudioTrackControllerListener = null;


    public interface OnAudioTrackControllerListener {
        void onStart();
        void onStop(String file);
        void onError(Exception e);
    }
}
