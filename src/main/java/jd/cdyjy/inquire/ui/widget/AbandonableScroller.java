/*
 * A Scroller that remembers whether its current scroll was stopped by abortAnimation, so callers
 * can tell an aborted scroll from one that ran to its end.
 */
package jd.cdyjy.inquire.ui.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 可抛弃的滚动器
 */
public class AbandonableScroller extends Scroller {
    /**
     * 是否已抛弃本次滑动
     */
    private boolean mIsAbandoned;

    public AbandonableScroller(Context context, Interpolator interpolator, boolean flywheel) {
        super(context, interpolator, flywheel);
    }

    public AbandonableScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public AbandonableScroller(Context context) {
        super(context);
    }

    @Override
    public void abortAnimation() {
        // Stays true until the next startScroll clears it.
        mIsAbandoned = true;
        super.abortAnimation();
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // A new scroll starts as not abandoned, so the flag from an earlier abort does not carry
        // over to it.
        mIsAbandoned = false;
        super.startScroll(startX, startY, dx, dy, duration);
    }

    /**
     * 是否已经废弃了本次滑动
     */
    public boolean isAbandoned() {
        return mIsAbandoned;
    }
}
