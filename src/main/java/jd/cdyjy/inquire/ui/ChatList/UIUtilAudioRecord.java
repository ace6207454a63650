/*
 * Connects a press-to-talk button to a screen-wide tip and to a voice sender, and can also route
 * audio by the proximity sensor. initView must run before any recording callback: it sets this
 * object as the button's listener and creates the tip, which is added hidden to the activity's
 * content view. The button's callbacks then drive the tip. Start and the cancel gestures set its
 * text, volume sets its icon level and the countdown rewrites its text. Cancel, failure or success
 * hide it, and success also passes the file path and duration to the proxy. The sensor only comes
 * into play after initSensorEvent(true) and registerSensorEvent.
 */
package jd.cdyjy.inquire.ui.ChatList;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.rm.R;

import jd.cdyjy.inquire.ui.widget.AudioRecordButton;

/**
 * Voice recording of the chat: the press-to-talk button in the chat's view, and a tip over the
 * screen while recording (volume, slide-up-to-cancel, last seconds). A finished recording goes to
 * the SendVoiceMessageProxy. With the sensor on, holding the phone to the ear plays voices through
 * the earpiece.
 */
public class UIUtilAudioRecord implements AudioRecordButton.OnAudioRecordListener, SensorEventListener {

    /**
     * Receives each finished recording, with the path and the record time exactly as the button
     * reported them.
     */
    public interface SendVoiceMessageProxy {
        void sendVoiceMessage(String path, int duration);
    }

    private final Activity mActivity;
    private final SendVoiceMessageProxy mProxy;
    private AudioRecordButton mRecordButton;
    /**
     * Inflated in initView and attached to the activity's content view, so it sits over the screen
     * rather than inside the root passed in.
     */
    private View mTipView;
    private ImageView mTipIcon;
    private TextView mTipText;

    /**
     * Set by initSensorEvent; while false, registerSensorEvent and unregisterSensorEvent do
     * nothing.
     */
    private boolean mSensorEnabled;
    private SensorManager mSensorManager;
    private Sensor mProximitySensor;

    public UIUtilAudioRecord(Activity activity, SendVoiceMessageProxy proxy) {
        mActivity = activity;
        mProxy = proxy;
    }

    public void initView(View root) {
        mRecordButton = (AudioRecordButton) root.findViewById(R.id.audioRecordButton);
        mRecordButton.setOnAudioRecordButtonListener(this);
        ViewGroup content = (ViewGroup) mActivity.findViewById(android.R.id.content);
        // The content view is passed only so the inflated root gets matching layout params;
        // attachToRoot is false because the view is added explicitly below.
        mTipView = LayoutInflater.from(mActivity).inflate(R.layout.ddtl_audio_record_tip, content, false);
        mTipIcon = (ImageView) mTipView.findViewById(R.id.audio_record_tip_icon);
        mTipText = (TextView) mTipView.findViewById(R.id.audio_record_tip_text);
        // Stays hidden until OnStart shows it.
        mTipView.setVisibility(View.GONE);
        content.addView(mTipView);
    }

    public void initSensorEvent(boolean enabled) {
        mSensorEnabled = enabled;
        if (enabled) {
            mSensorManager = (SensorManager) mActivity.getSystemService(Context.SENSOR_SERVICE);
            // Stays null when the sensor service or a proximity sensor is missing, which turns
            // registerSensorEvent into a no-op.
            mProximitySensor = mSensorManager == null ? null : mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        }
    }

    public void registerSensorEvent() {
        if (mSensorEnabled && mProximitySensor != null) {
            mSensorManager.registerListener(this, mProximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void unregisterSensorEvent() {
        // Checks the manager rather than the sensor, so it also runs when the manager exists but
        // no proximity sensor was found.
        if (mSensorEnabled && mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        AudioManager audioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
        // A reading below the sensor's maximum range counts as near; for example, with a maximum
        // of 5, a reading of 0 is near and 5 is far.
        boolean near = event.values[0] < mProximitySensor.getMaximumRange();
        // Near switches to communication mode with the speakerphone off, so voices play through
        // the earpiece; far goes back to normal mode with the speaker on.
        audioManager.setMode(near ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(!near);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void showTip(int textRes) {
        mTipText.setText(textRes);
        mTipView.setVisibility(View.VISIBLE);
    }

    private void hideTip() {
        mTipView.setVisibility(View.GONE);
    }

    @Override
    public void OnStart() {
        // Level 0 resets the volume icon left over from the last recording before the first
        // OnRefreshVolume arrives.
        mTipIcon.setImageLevel(0);
        showTip(R.string.ddtl_audio_record_slide_to_cancel);
    }

    @Override
    public void OnHideCancleTip() {
        // Moving back out of the cancel zone restores the slide-to-cancel text.
        showTip(R.string.ddtl_audio_record_slide_to_cancel);
    }

    @Override
    public void OnShowCancelTip() {
        showTip(R.string.ddtl_audio_record_release_to_cancel);
    }

    @Override
    public void OnRecordCountDown(int second) {
    }

    @Override
    public void OnCountDown(int second) {
        // Only the text changes: the tip stays visible and the volume icon keeps updating.
        mTipText.setText(mActivity.getString(R.string.ddtl_audio_record_seconds_left, second));
    }

    @Override
    public void OnStartCount() {
    }

    @Override
    public void OnCancel() {
        hideTip();
    }

    @Override
    public void OnSuccess(String audioFilePath, int audioRecordTime) {
        hideTip();
        // The tip is hidden before the proxy gets the file.
        mProxy.sendVoiceMessage(audioFilePath, audioRecordTime);
    }

    @Override
    public void OnFail(String error) {
        hideTip();
    }

    @Override
    public void OnRefreshVolume(int volume) {
        // The volume becomes the icon's drawable level, so the icon chooses its image by that
        // number, as a level-list drawable does.
        mTipIcon.setImageLevel(volume);
    }
}
