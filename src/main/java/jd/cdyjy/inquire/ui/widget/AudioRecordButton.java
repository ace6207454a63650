/*
 * A press-and-hold image button that records a voice message through the shared
 * AudioRecordController. A finger-down schedules recording after 500 ms, and a finger-up queues a
 * stop. Moving the finger above a vertical boundary toggles a cancel state, which decides at
 * finish time whether the clip is sent or deleted. Recorder callbacks are re-posted as messages to
 * a Handler, which starts a one-second tick. Each tick reports elapsed and remaining seconds and
 * forces a stop after the limit. The listener is dereferenced without null checks, so it must be
 * set before the first touch.
 */
package jd.cdyjy.inquire.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.jd.dh.app.utils.Logger;
import com.jd.dh.app.utils.ToastUtils;

import java.io.File;

import jd.cdyjy.inquire.ui.audio.AudioRecordController;
import jd.cdyjy.inquire.ui.audio.AudioTrackController;
import jd.cdyjy.inquire.ui.audio.AudioTrackPlay;

public class AudioRecordButton extends AppCompatImageView {
    /**
     * 最大录音时长:秒
     */
    public static final int MAX_AUDIO_MESSAGE_DURATION = 60;

    private final String TAG = "TAG-AUDIO";

    /**
     * Last seen finger Y, compared in ACTION_MOVE with the boundary so the cancel tip is toggled
     * only when the finger crosses it. getY is in pixels relative to the view's top, so the cancel
     * zone starts 100 px above the button.
     */
    private float Y_AXIS_MOVE_LAST_POSITION;//记录上次移动的位置
    private final int Y_AXIS_MOVE_BOUNDARY = -100;//移动的临界点

    /**
     * Read when the recorder finishes to choose between sending and discarding the file; set by
     * moves across the boundary and by the release position.
     */
    private Boolean isCancelRecordAudio = false;                     //语音发送是否取消
    /**
     * True after a release shorter than one second, which makes ACTION_MOVE ignore the finger
     * until a later accepted press resets it.
     */
    private Boolean isRecordTimeTooShort = false;           //语音状态过短

    private final int MIN_AUDIO_MESSAGE_DURATION = 1;
    /**
     * Serves two checks: a new press within one second of this time is rejected, and a release
     * within one second of it counts as too short.
     */
    private Long lastRecordAudioStartTime = 0L;//记录最后一次语音消息开始录音的时间

    /**
     * Flow: START fires 500 ms after press; the recorder's OnStart posts START_COUNT, which arms
     * POLL_OVERTIME; POLL_OVERTIME re-arms itself every second; STOP carries the finished file;
     * STOP_RECORD_DALY cancels pending work and asks the recorder to stop.
     */
    private final int MSG_AUDIO_RECORD_START = 0x0001;                          //开始录音
    private final int MSG_AUDIO_RECORD_REFRESH_VOLUME = 0x0011;                 //刷新音量大小
    private final int MSG_AUDIO_RECORD_STOP = 0x0002;                           //录音结束
    private final int MSG_AUDIO_RECORD_ERROR = 0x0003;                          //语音录制出错
    private final int MSG_AUDIO_RECORD_POLL_OVERTIME = 0x0004;                  //语音录制每秒轮询定时器
    private final int MSG_AUDIO_RECORD_STOP_RECORD_DALY = 0x0005;               //停止录音
    private final int MSG_AUDIO_RECORD_START_COUNT = 0x0006;                    //开始录音后开始计数

    public OnAudioRecordListener onAudioRecordButtonListener;

    /**
     * Elapsed whole seconds, advanced by the runnable on each tick and reset to 0 by START_COUNT
     * and when the limit is hit.
     */
    private int audioRecordTimeCount = 0;

    public AudioRecordButton(Context context) {
        super(context);
    }

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioRecordButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Called before the too-soon check, so the listener sees a start even for a press
                // that is then rejected.
                onAudioRecordButtonListener.OnStart();
                /**
                 * 按下语音发送按键：
                 * 1、停止播放语音
                 * 2、录音
                 * 3、重置语音时长小于1s的标示
                 * 4、记录开始录音的时间
                 */

                //停止播放语音
                AudioTrackPlay.stopAudioPlay();

                // Example: previous start at 9,400 ms and new press at 10,000 ms gives 600 < 1000,
                // so the press fails and a stop is queued. The start time and Y position are left
                // unchanged, and no recording is scheduled.
                if (System.currentTimeMillis() - lastRecordAudioStartTime < MIN_AUDIO_MESSAGE_DURATION * 1000) {
                    onAudioRecordButtonListener.OnFail("语音时间太短");
                    handler.sendEmptyMessage(MSG_AUDIO_RECORD_STOP_RECORD_DALY);
                    break;
                }

                //记录开始录音的时间
                lastRecordAudioStartTime = System.currentTimeMillis();

                //重置语音时长小于1s的标示
                isRecordTimeTooShort = false;

                //释放语音播放资源，0.5s后开始录制语音
                AudioTrackController.getInst().releaseAudioTrackController();

                // The 500 ms delay lets a quick release cancel this pending START through
                // STOP_RECORD_DALY before the recorder is ever started.
                handler.sendEmptyMessageDelayed(MSG_AUDIO_RECORD_START, 500);


                //记录y轴的起始位置
                Y_AXIS_MOVE_LAST_POSITION = event.getY();

                break;
            case MotionEvent.ACTION_UP:
                /**
                 * 停止语音发送：
                 * 1、先判断语音长度，如果语音长度过短则提示
                 */

                //首先过滤时长过短的录音操作
                if (System.currentTimeMillis() - lastRecordAudioStartTime < MIN_AUDIO_MESSAGE_DURATION * 1000) {
                    onAudioRecordButtonListener.OnFail("语音时间太短");
                    isCancelRecordAudio = false;
                    isRecordTimeTooShort = true;
                } else {
                    isRecordTimeTooShort = false;
                    //根据松开时手指Y轴的位置来判断是否取消此次语音消息
                    if (event.getY() <= Y_AXIS_MOVE_BOUNDARY) {
                        isCancelRecordAudio = true;
                    } else {
                        isCancelRecordAudio = false;
                    }
                }

                //停止录制语音
                handler.removeMessages(MSG_AUDIO_RECORD_STOP_RECORD_DALY);
                handler.sendEmptyMessage(MSG_AUDIO_RECORD_STOP_RECORD_DALY);

                //还原Y轴的临界位置标示
                Y_AXIS_MOVE_LAST_POSITION = event.getY();

                break;
            case MotionEvent.ACTION_MOVE:

                if (!isRecordTimeTooShort) {
                    if (event.getY() <= Y_AXIS_MOVE_BOUNDARY) {
                        // Acts only on a crossing. Example: last Y -80 and current -120 shows the
                        // tip once; further moves at -130 do nothing until the finger returns
                        // below -100.
                        if (Y_AXIS_MOVE_LAST_POSITION > Y_AXIS_MOVE_BOUNDARY) {
                            isCancelRecordAudio = true;
                            onAudioRecordButtonListener.OnShowCancelTip();
                        }
                    } else {
                        if (Y_AXIS_MOVE_LAST_POSITION <= Y_AXIS_MOVE_BOUNDARY) {
                            isCancelRecordAudio = false;
                            onAudioRecordButtonListener.OnHideCancleTip();
                        }
                    }
                    Y_AXIS_MOVE_LAST_POSITION = event.getY();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Runs once per tick. At count 50 it becomes 51, and 60 - 51 = 9 < 10, so
            // OnCountDown(9) fires. Remaining values 9 down to 0 are reported. The tick after the
            // count reaches 60 resets it and stops recording.
            if (audioRecordTimeCount < MAX_AUDIO_MESSAGE_DURATION) {
                audioRecordTimeCount++;
                if (MAX_AUDIO_MESSAGE_DURATION - audioRecordTimeCount < 10) {
                    onAudioRecordButtonListener.OnCountDown(MAX_AUDIO_MESSAGE_DURATION
                            - audioRecordTimeCount);
                }
                onAudioRecordButtonListener.OnRecordCountDown(audioRecordTimeCount);
            } else {
                audioRecordTimeCount = 0;
                stopRecordAudioMessage();
            }
        }
    };

    /**
     * 消息处理handler
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_AUDIO_RECORD_START://开始录制语音
                    startRecordAudioMessage();
                    onAudioRecordButtonListener.OnStartCount();
                    break;
                case MSG_AUDIO_RECORD_STOP://停止录制语音
                    //没有更新到时间了，移除。
                    handler.removeMessages(MSG_AUDIO_RECORD_POLL_OVERTIME);
                    handler.removeCallbacks(runnable);
                    String audioRecordFilePath = (String) msg.obj;//获取录音文件的路径
                    int audioRecordTime = msg.arg1;//获取录音文件的播放时长
                    // Success needs a reported duration of at least one second and no cancel.
                    // Otherwise the file is deleted, and the listener hears about it only if the
                    // file existed.
                    if (MIN_AUDIO_MESSAGE_DURATION <= audioRecordTime && !isCancelRecordAudio) {
                        onAudioRecordButtonListener.OnSuccess(audioRecordFilePath, audioRecordTime);
                    } else {
                        File file = new File(audioRecordFilePath);
                        if (file.exists()) {
                            file.delete();
                            if (isCancelRecordAudio) {
                                onAudioRecordButtonListener.OnCancel();
                                ToastUtils.showShort(getContext(), "发送已取消");
                            } else if (MIN_AUDIO_MESSAGE_DURATION > audioRecordTime) {
                                onAudioRecordButtonListener.OnFail("语音时间太短");
                                ToastUtils.showShort(getContext(), "语音时间太短");
                            }
                        }
                    }
                    break;
                case MSG_AUDIO_RECORD_ERROR://录制语音出错
                    handler.removeMessages(MSG_AUDIO_RECORD_POLL_OVERTIME);
                    handler.removeCallbacks(runnable);
                    // The error handler casts msg.obj to an Exception, so only OnError should post
                    // this message.
                    Exception audioRecordException = (Exception) msg.obj;
                    onAudioRecordButtonListener.OnFail(audioRecordException.toString());
                    break;
                case MSG_AUDIO_RECORD_REFRESH_VOLUME://语音音量变更提示
                    Logger.d("TAG-AUDIO", "handleMessage: MSG_AUDIO_RECORD_REFRESH_VOLUME: ");
                    int volume = msg.arg1;
                    onAudioRecordButtonListener.OnRefreshVolume(volume);
                    break;
                case MSG_AUDIO_RECORD_POLL_OVERTIME:
                    // Clearing pending ticks before posting keeps a single one-second chain, even
                    // if this message were queued twice.
                    handler.removeMessages(MSG_AUDIO_RECORD_POLL_OVERTIME);
                    handler.removeCallbacks(runnable);
                    handler.post(runnable);
                    handler.sendEmptyMessageDelayed(MSG_AUDIO_RECORD_POLL_OVERTIME, 1000);
                    break;
                case MSG_AUDIO_RECORD_STOP_RECORD_DALY:
                    // Removing START here is what stops a press released within 500 ms from ever
                    // starting the recorder. Removing the poll and runnable halts the countdown
                    // before the stop request.
                    handler.removeMessages(MSG_AUDIO_RECORD_STOP_RECORD_DALY);
                    handler.removeMessages(MSG_AUDIO_RECORD_START);
                    handler.removeMessages(MSG_AUDIO_RECORD_POLL_OVERTIME);
                    handler.removeCallbacks(runnable);
                    stopRecordAudioMessage();
                    break;
                case MSG_AUDIO_RECORD_START_COUNT:
                    // Triggered by the recorder's OnStart, so counting begins only once audio is
                    // actually recording, with the first tick one second later.
                    handler.removeMessages(MSG_AUDIO_RECORD_POLL_OVERTIME);
                    handler.removeCallbacks(runnable);
                    handler.sendEmptyMessageDelayed(MSG_AUDIO_RECORD_POLL_OVERTIME, 1000);
                    audioRecordTimeCount = 0;
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Bridges recorder callbacks to handler messages. Message.obtain reuses pooled messages, and
     * sendMessage may be called from any thread.
     */
    private AudioRecordController.OnAudioRecordControllerListener audioRecordControllerListener = new AudioRecordController.OnAudioRecordControllerListener() {
        @Override
        public void OnStart() {
            handler.sendEmptyMessage(MSG_AUDIO_RECORD_START_COUNT);
        }

        @Override
        public void OnRefreshVolume(int volume) {
            Message message = Message.obtain();
            message.what = MSG_AUDIO_RECORD_REFRESH_VOLUME;
            message.arg1 = volume;
            handler.sendMessage(message);
        }

        @Override
        public void OnFinish(String outputPath, int audioRecordTime) {
            Message message = Message.obtain();
            message.what = MSG_AUDIO_RECORD_STOP;
            message.arg1 = audioRecordTime;
            message.obj = outputPath;
            handler.sendMessage(message);
        }

        @Override
        public void OnError(Exception e) {
            Message message = Message.obtain();
            message.what = MSG_AUDIO_RECORD_ERROR;
            message.obj = e;
            handler.sendMessage(message);
        }
    };

    /**
     * <p>开始录制语音消息</p>
     */
    private void startRecordAudioMessage() {
        // The listener is re-registered on every start because the controller is a shared instance
        // that other users may also configure.
        AudioRecordController.getInst().setAudioRecordControllerThreadListener(audioRecordControllerListener);
        AudioRecordController.getInst().startRecordAudio();
    }

    /**
     * <p>停止录制语音消息</p>
     */
    private void stopRecordAudioMessage() {
        AudioRecordController.getInst().stopRecordAudio();
    }

    /**
     * <p>释放录制语音消息的资源文件</p>
     */
    public void releaseAudioResource() {
        AudioRecordController.getInst().releaseResource();
    }

    /**
     * <p>设置语音录音事件监听器</p>
     */
    public void setOnAudioRecordButtonListener(OnAudioRecordListener onAudioRecordListener) {
        this.onAudioRecordButtonListener = onAudioRecordListener;
    }

    /**
     * <p>语音录制事件监听器</p>
     */
    public interface OnAudioRecordListener {
        void OnStart();

        void OnHideCancleTip();

        void OnShowCancelTip();

        /**
         * Receives elapsed seconds on every tick, while OnCountDown receives the seconds left,
         * only when fewer than ten remain.
         */
        void OnRecordCountDown(int second);

        void OnCountDown(int second);

        void OnStartCount();

        void OnCancel();

        void OnSuccess(String audioFilePath, int audioRecordTime);

        void OnFail(String error);

        void OnRefreshVolume(int volume);
    }
}
