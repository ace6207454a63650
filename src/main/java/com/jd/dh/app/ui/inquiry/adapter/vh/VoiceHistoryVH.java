/*
 * Shows one voice message from a chat history and plays it when tapped. The tap on voiceShape
 * toggles playback. If the player is playing, it stops and resets the icon. Otherwise playVoiceMsg
 * builds a fresh MediaPlayer for the URL from the last bind, prepares it asynchronously, and on
 * prepare starts playback plus a 250 ms timer that cycles the speaker icon. Completion, playback
 * errors and setup failures all go through unsubscribeAnimation. That call ends the timer and
 * restores the idle icon. player and subscription hold this playback state between taps.
 */
package com.jd.dh.app.ui.inquiry.adapter.vh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jd.dh.app.Bean.ChattingHistoryEntity;
import com.jd.rm.R;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import jd.cdyjy.jimcore.core.utils.DateTimeUtils;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class VoiceHistoryVH extends HistoryViewHolder {

    private ImageView avatar;
    private TextView name;
    private TextView time;
    private ImageView content;
    private View voiceShape;
    private TextView voiceLength;

    /**
     * Already unescaped by bindViewHolder; read when the user taps.
     */
    private String voiceUrl;

    /**
     * Kept between taps so the next tap can check isPlaying or release it; null until the first
     * playback.
     */
    private MediaPlayer player;//播放音频的类
    /**
     * Handle for the icon animation timer; cleared through unsubscribeAnimation.
     */
    private Subscription subscription;

    public VoiceHistoryVH(View itemView) {
        super(itemView);
        avatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
        name = (TextView) itemView.findViewById(R.id.tv_name);
        time = (TextView) itemView.findViewById(R.id.tv_time);
        // This ImageView holds the speaker icon whose frames the animation swaps.
        content = (ImageView) itemView.findViewById(R.id.tv_content);
        voiceShape = itemView.findViewById(R.id.voice_shape);
        voiceLength = (TextView) itemView.findViewById(R.id.tv_length);
    }

    @Override
    public HistoryViewHolder createViewHolder(Context context) {
        voiceShape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap during playback stops it; stop does not release the player, that happens
                // on the next playVoiceMsg.
                if (player != null && player.isPlaying()) {
                    player.stop();
                    unsubscribeAnimation();
                } else if (!TextUtils.isEmpty(voiceUrl)) {
                    playVoiceMsg();
                }
            }
        });
        return this;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindViewHolder(Context context, ChattingHistoryEntity item) {
        // The stored URL carries HTML-escaped ampersands. They are turned back before playback,
        // e.g. "a?x=1&amp;y=2" becomes "a?x=1&y=2".
        voiceUrl = item.body.url.replace("&amp;", "&");
        // Precondition: body.url must be non-null, since replace is called on it above.
        int avatarRes;
        boolean isDoctor = "jd.doctor".equals(item.from.app);
        if (isDoctor) {
            avatarRes = R.drawable.ic_default_avatar_male;
        } else {
            // For patients, patientSex 1 picks the male drawable and any other value the female
            // one.
            if (item.body.chatinfo.patientSex == 1) {
                avatarRes = R.drawable.ic_default_avatar_male;
            } else {
                avatarRes = R.drawable.ic_default_avatar_female;
            }
        }
        Glide.with(context).load(avatarRes).placeholder(R.drawable.ic_default_avatar_male).error(R.drawable.ic_default_avatar_male).bitmapTransform(new CropCircleTransformation(Glide.get(context).getBitmapPool())).into(avatar);
        name.setText(isDoctor ? "医生" : "患者");
        time.setText(DateTimeUtils.timeStampToString(item.timestamp, "yyyy-MM-dd HH:mm"));
        // The duration is followed by a double quote mark, so 5 is shown as 5".
        voiceLength.setText(item.body.duration + "\"");
    }

    //播放音频相关代码
    private void playVoiceMsg() {
        // Releasing the previous player frees its resources before it is replaced, and the old
        // clip's animation is stopped so two timers never run at once.
        if (player != null) {
            player.release();
            unsubscribeAnimation();
        }
        player = new MediaPlayer();
        try {
            // setDataSource can throw IOException, handled in the catch below.
            player.setDataSource(voiceUrl);//音频文件的url
            // Preparation runs in the background; playback and the animation begin only in
            // onPrepared.
            player.prepareAsync();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    player.start();
                    // The interval emits 0, 1, 2, … every 250 ms, observed on the main thread
                    // because the callback changes views.
                    subscription = Observable.interval(250, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Long>() {
                                @Override
                                public void call(Long aLong) {
                                    // Ticks 0, 1, 2 show frames 3, 2, 1, then tick 3 wraps back to
                                    // frame 3, so a full cycle takes 750 ms.
                                    switch ((int) (aLong % 3)) {
                                        case 0:
                                            content.setImageResource(R.drawable.ddtl_audio_file_play_left_3);
                                            break;
                                        case 1:
                                            content.setImageResource(R.drawable.ddtl_audio_file_play_left_2);
                                            break;
                                        case 2:
                                            content.setImageResource(R.drawable.ddtl_audio_file_play_left_1);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // At the natural end the animation stops but the player is kept until the next
                    // playVoiceMsg.
                    unsubscribeAnimation();
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    unsubscribeAnimation();
                    // Returning true marks the error handled, so MediaPlayer does not go on to
                    // call the completion listener.
                    return true;
                }
            });
        } catch (IOException exception) {
            // If the source cannot be set, the icon is reset and the new, unprepared player stays
            // assigned.
            unsubscribeAnimation();
            exception.printStackTrace();
        }
    }

    /**
     * Can be called repeatedly or before any playback: a null or already ended subscription is
     * skipped, and the icon is always reset to frame 1.
     */
    private void unsubscribeAnimation() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        content.setImageResource(R.drawable.ddtl_audio_file_play_left_1);
    }
}
