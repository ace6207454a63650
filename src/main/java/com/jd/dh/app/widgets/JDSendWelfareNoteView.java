/*
 * A bar that inflates its own layout, shows or hides itself on request, and forwards taps on its
 * arrow image to a listener. show(int) picks one of three modes from its argument, and all calls
 * share one main-thread Handler and one dismiss Runnable. Because each mode cancels any pending
 * timed hide before acting, only the most recent call decides when the bar disappears.
 */
package com.jd.dh.app.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jd.rm.R;

public class JDSendWelfareNoteView extends LinearLayout {
    private Handler                          delayDismissHandler;
    private Runnable                         delayDismissRunnable        = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };
    private OnSendWelfareActionClickListener onSendWelfareClickListener;

    public JDSendWelfareNoteView(Context context) {
        this(context, null);
    }

    public JDSendWelfareNoteView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JDSendWelfareNoteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onInitializeView(context);
    }

    private void onInitializeView(Context context) {
        // Bound to the main looper, so the delayed dismiss runs on the UI thread whichever thread
        // calls show.
        delayDismissHandler = new Handler(Looper.getMainLooper());
        LayoutInflater.from(context).inflate(R.layout.chatting_dialogue_send_welfare_note_view, this, true);
        // Must follow the inflate, because the click binding looks up iv_goto_next among the
        // children just added.
        ButterKnife.bind(this, this);
    }

    @OnClick(R.id.iv_goto_next)
    protected void onGotoActionClick() {
        // A tap with no listener set does nothing.
        if (onSendWelfareClickListener != null) {
            onSendWelfareClickListener.onSendWelfareActionClick(this);
        }
    }

    public void setOnSendWelfareClickListener(OnSendWelfareActionClickListener onSendWelfareClickListener) {
        this.onSendWelfareClickListener = onSendWelfareClickListener;
    }

    public void show() {
        show(-1);
    }

    /**
     * @param timeInMillisecond -1:永久不消失;0:立即消失;大于0(多少毫秒后消失)
     */
    public void show(int timeInMillisecond) {
        // Any positive value restarts the timer: show(3000) followed by show(5000) one second
        // later hides the view six seconds after the first call, not three.
        if (timeInMillisecond > 0) {
            setVisibility(VISIBLE);
            delayDismissHandler.removeCallbacks(delayDismissRunnable);
            delayDismissHandler.postDelayed(delayDismissRunnable, timeInMillisecond);
        } else if (timeInMillisecond == 0) {
            dismiss();
            delayDismissHandler.removeCallbacks(delayDismissRunnable);
        } else {
            // Every negative value, not only -1, cancels a pending hide and leaves the view
            // visible indefinitely.
            delayDismissHandler.removeCallbacks(delayDismissRunnable);
            setVisibility(VISIBLE);
        }
    }

    public void dismiss() {
        setVisibility(GONE);
    }

    public interface OnSendWelfareActionClickListener {
        void onSendWelfareActionClick(JDSendWelfareNoteView welfareNoteView);
    }
}
