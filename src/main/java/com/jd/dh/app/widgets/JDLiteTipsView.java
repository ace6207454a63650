/*
 * Shows a tip bar with an icon and a message, inflated from layout_top_tips and visible from the
 * start. XML attributes supply the first icon and text, and the setters change them later. show
 * takes a duration: a positive value hides the bar after that many milliseconds through a
 * main-looper Handler, zero hides it at once, and a negative value keeps it shown until dismiss is
 * called. Pending hides are cancelled when the view is detached.
 */
package com.jd.dh.app.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jd.rm.R;

/**
 * jd lite版顶部tip条
 */

public class JDLiteTipsView extends LinearLayout {

    /**
     * Values for setTipsStyle; any other value leaves the icon unchanged.
     */
    public static final int TIP_STYLE_INFO = 0x01;
    public static final int TIP_STYLE_NOTE = 0x02;

    @BindView(R.id.tv_top_tips_content)
    TextView contentView;

    @BindView(R.id.iv_top_tips_icon)
    ImageView iconView;

    private Handler delayDismissHandler;

    /**
     * A single Runnable instance lets removeCallbacks cancel exactly the pending hide.
     */
    private Runnable delayDismissRunnable = new Runnable() {
        @Override
        public void run() {
            JDLiteTipsView.this.dismiss();
        }
    };

    public JDLiteTipsView(Context context) {
        this(context, null);
    }

    public JDLiteTipsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JDLiteTipsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onInitialize(context, attrs, defStyleAttr);
    }

    private void onInitialize(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Using the main looper runs the delayed dismiss on the UI thread.
        delayDismissHandler = new Handler(Looper.getMainLooper());
        LayoutInflater.from(context).inflate(R.layout.layout_top_tips, this, true);
        setVisibility(VISIBLE);
        ButterKnife.bind(this, this);
        // With null attrs, obtainStyledAttributes returns defaults, so the icon drawable and text
        // may be null.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.JDLiteTipsView, defStyleAttr, 0);
        Drawable iconDrawable = attributes.getDrawable(R.styleable.JDLiteTipsView_iconSrc);
        String tipText = attributes.getString(R.styleable.JDLiteTipsView_tipMessage);
        attributes.recycle();
        iconView.setImageDrawable(iconDrawable);
        contentView.setText(tipText);
    }

    public void setTipMessage(String message) {
        contentView.setText(message);
    }

    public void setTipsMessage(@StringRes int resId) {
        contentView.setText(resId);
    }

    /**
     * 提示消息样式 {@link JDLiteTipsView#TIP_STYLE_INFO} {@link JDLiteTipsView#TIP_STYLE_NOTE}
     * @param style
     */
    public void setTipsStyle(int style) {
        if (style == TIP_STYLE_INFO) {
            iconView.setImageResource(R.drawable.ic_top_tips_info);
        } else if (style == TIP_STYLE_NOTE) {
            iconView.setImageResource(R.drawable.ic_top_tips_notice);
        }
    }

    /**
     * 立即显示
     */
    public void show() {
        // Same as show(-1): the bar stays visible and any pending hide is cancelled.
        show(-1);
    }

    /**
     * 显示提示条
     * @param timeInMillisecond > 0时，显示后延时隐藏；= 0时，立即隐藏；< 0时，一直显示，dismiss调用后隐藏
     */
    public void show(int timeInMillisecond) {
        // Example: show(2000) makes the bar visible now and posts dismiss to run 2000 ms later.
        if (timeInMillisecond > 0) {
            setVisibility(VISIBLE);
            delayDismissHandler.postDelayed(delayDismissRunnable, timeInMillisecond);
        } else if (timeInMillisecond == 0) {
            // Zero hides immediately and also cancels any pending delayed hide.
            dismiss();
            delayDismissHandler.removeCallbacks(delayDismissRunnable);
        } else {
            // A negative value cancels any pending hide first, so the bar stays until dismiss is
            // called.
            delayDismissHandler.removeCallbacks(delayDismissRunnable);
            setVisibility(VISIBLE);
        }
    }

    public void dismiss() {
        setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the pending Runnable stops dismiss from running on a view that has left the
        // window.
        delayDismissHandler.removeCallbacks(delayDismissRunnable);
    }
}
