/*
 * Plays one chat voice file for a bubble view. The file's extension selects a controller, either
 * "spx" or "amr". startPlay gives that controller the path, the visualizer and a listener, then
 * starts it. Controller callbacks arrive off the UI thread and are turned into messages on
 * mPlayThreadMsgHandler, which calls the UI listener with the stored ImageView. The static
 * stopAudioPlay stops both controller kinds at once.
 */
package jd.cdyjy.inquire.ui.audio;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.jd.dh.app.utils.ToastUtils;
import com.jd.rm.R;

import jd.cdyjy.inquire.ui.widget.voiceVisualizer.VisualizerView;
import jd.cdyjy.inquire.util.FileUtils;

public class AudioTrackPlay {

    private static final String TAG = AudioTrackPlay.class.getSimpleName();

    private Context mContext;
    private String mFilePath;
    private ImageView mImageView;
    /**
     * These values are passed as player_mode to the constructor.
     */
    public static int SPEAKER_MODE = 0;
    public static int HEADSET_MODE = 1;
    //语音播放所使用的模式,默认使用扬声器模式
    private int mAudioPlayMode = SPEAKER_MODE;

    public OnAudioTrackPlayListener mAudioPlayUiListener;
    private AudioTrackControllerAbstract mAudioTrackController = null;
    private VisualizerView mVisualizerView;

    /**
     * These are the message codes that the controller listener in startPlay posts to
     * mPlayThreadMsgHandler.
     */
    public static final int IS_RECORD_THREAD_STOP = 0;
    public static final int IS_RECORD_THREAD_START = 1;
    public static final int IS_RECORD_THREAD_ERROR = -1;

    private final AudioTrackControllerAbstract.OnAudioTrackControllerListener mPlayThreadListener = new AudioTrackControllerAbstract.OnAudioTrackControllerListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onStop(String file) {

        }

        @Override
        public void onError(Exception e) {

        }
    };

    public interface OnAudioTrackPlayListener {
        //播放开始事件
        void onStart(View view);

        //播放结束事件
        void onStop(View view);

        //播放发生错误
        void onError(View view);
    }

    public void setOnAudioTrackPlayListener(OnAudioTrackPlayListener onAudioTrackPlayListener) {
        mAudioPlayUiListener = onAudioTrackPlayListener;
    }

    /**
     * A Handler built without a Looper binds to the thread that constructs this object, so
     * AudioTrackPlay must be created on the main thread for listener calls to touch views safely.
     * Every case passes the stored ImageView to the listener, not msg.obj.
     */
    public Handler mPlayThreadMsgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case IS_RECORD_THREAD_START:
                    //播放线程开始,UI 可以做开始逻辑, 可的播放动画
                    if (mAudioPlayUiListener != null) {
                        mAudioPlayUiListener.onStart(mImageView);
                    }
                    break;
                case IS_RECORD_THREAD_STOP:
                    //播放线程结束,UI可以做结束逻辑,结束播放动画
                    if (mAudioPlayUiListener != null) {
                        mAudioPlayUiListener.onStop(mImageView);
                    }
                    break;

                // On error the controller is also released and the field cleared, so a later
                // startPlay selects a controller again.
                case IS_RECORD_THREAD_ERROR:
                    //播放线程异常
                    if (mAudioPlayUiListener != null) {
                        mAudioPlayUiListener.onError(mImageView);
                    }
                    if (mAudioTrackController != null) {
                        mAudioTrackController.releaseAudioTrackController();
                        mAudioTrackController = null;
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * The view is cast to ImageView here, so passing any other View type throws ClassCastException
     * at construction.
     */
    public AudioTrackPlay(Context context, View imageView, String filePath, VisualizerView visualizerView, int player_mode) {
        mContext = context;
        mFilePath = filePath;
        mVisualizerView = visualizerView;
        mImageView = (ImageView) imageView;
        mAudioPlayMode = player_mode;
    }

    /**
     * Does nothing once mAudioTrackController is set. Only the error path clears that field, so
     * after a normal stop a second call on the same instance does not replay.
     */
    public void startPlay() {
        if (mAudioTrackController == null) {
            mAudioTrackController = initAudioTrackControllerByExpandedName();
            // When the extension is unsupported the field stays null after a toast, and nothing
            // plays.
            if (mAudioTrackController != null) {
                mAudioTrackController.initData(mFilePath, mVisualizerView, new AudioTrackControllerAbstract.OnAudioTrackControllerListener() {
                    @Override
                    public void onStart() {
                        mPlayThreadMsgHandler.sendEmptyMessage(IS_RECORD_THREAD_START);
                    }

                    @Override
                    public void onStop(String file) {
                        // This runs on the controller's thread: it releases the controller first,
                        // then posts STOP with the file path in obj.
                        mAudioTrackController.releaseAudioTrackController();
                        Message message = Message.obtain();
                        message.what = IS_RECORD_THREAD_STOP;
                        message.obj = file;
                        mPlayThreadMsgHandler.sendMessage(message);
                    }

                    @Override
                    public void onError(Exception e) {
                        Message message = Message.obtain();
                        message.what = IS_RECORD_THREAD_ERROR;
                        // The exception crosses threads as a string inside the message.
                        message.obj = e.toString();
                        mPlayThreadMsgHandler.sendMessage(message);
                    }
                });
                mAudioTrackController.audioTrackPlay();
            }
        }
    }

    /**
     * Stops both controller kinds without checking which one is playing.
     */
    public static void stopAudioPlay() {
        AudioTrackController.getInst().stopAudioPlay();
        AudioTrackARMController.getInst().stopAudioPlay();
    }

    /**
     * Assigns the field as well as returning it. For example, "voice/12.amr" gives "amr", which
     * selects AudioTrackARMController; any other name shows a toast and returns the current field
     * value.
     */
    private AudioTrackControllerAbstract initAudioTrackControllerByExpandedName() {
        String expandedName = FileUtils.getExpandedName(mFilePath);
        switch (expandedName) {
            case "spx":
                mAudioTrackController = AudioTrackController.getInst();
                break;

            case "amr":
                mAudioTrackController = AudioTrackARMController.getInst();
                break;

            default:
                ToastUtils.show(mContext, R.string.app_chat_voice_unsupported_voice_play_format);
                break;
        }
        return mAudioTrackController;
    }


}
