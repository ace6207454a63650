/*
 * Wraps a click listener under a tag and forwards each click to it, handing over the token stored
 * by setToken instead of the token the caller passes.
 */
package jd.cdyjy.inquire.ui.util.toast;

import android.os.Parcelable;
import android.view.View;

/**
 * 按钮点击事件包装类，主要是保存Token
 */
public class OnClickWrapper implements KbWinowToast.OnClickListener {
    /**
     * 标识TAG
     */
    private final String mTag;
    /**
     * 点击事件
     */
    private final KbWinowToast.OnClickListener mOnClickListener;
    /**
     * 标识Token
     */
    private Parcelable mToken;

    public OnClickWrapper(String tag, KbWinowToast.OnClickListener onClickListener) {
        mTag = tag;
        mOnClickListener = onClickListener;
    }

    public String getTag() {
        return mTag;
    }

    /**
     * 标识一个Token
     */
    public void setToken(Parcelable token) {
        mToken = token;
    }

    @Override
    public void onClick(View view, Parcelable token) {
        // The token argument is ignored, and mToken stays null until setToken runs.
        mOnClickListener.onClick(view, mToken);
    }
}
