/*
 * Container that lets the user drag its content to the right from a strip along the left edge. On
 * release it either animates the content off to the right and notifies a listener, or springs it
 * back. onInterceptTouchEvent decides whether a gesture starts a swipe, after checking that no
 * touched child can scroll that way itself. onTouchEvent then moves the content with scrollTo and,
 * on release, starts an AbandonableScroller whose steps computeScroll applies. mState links the
 * phases: IDLE, SCROLLING while dragging, and FLINGING while the scroller runs.
 */
package jd.cdyjy.inquire.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.jd.rm.R;

public class SwipeToFinishLayout extends FrameLayout
{
    // state constants
    private static final int STATE_IDLE = 0;

    private static final int STATE_SCROLLING = 1;

    private static final int STATE_FLINGING = 2;

    /**
     * Set in onSizeChanged. The width is used for the half-width threshold and the off-screen
     * target.
     */
    private int mHeight;

    private int mWidth;

    /**
     * Position of the last ACTION_DOWN, in this view's coordinates. Both touch handlers set it.
     */
    private int mPressedX;

    private int mPressedY;

    /**
     * Holds one of the STATE_ constants. SCROLLING and FLINGING make onInterceptTouchEvent take
     * every event.
     */
    private int mState;

    /**
     * Position of the previous event. During a drag the content moves by the difference between
     * events.
     */
    private int mLastX;

    private int mLastY;

    /**
     * The constructor replaces this with 50dp in pixels. It is compared with the down X in
     * onInterceptTouchEvent.
     */
    private float mTouchWidth = 50; // max left side width to response the swipe-right event

    private boolean mIsSwipeEnable = true; // is swipe-right enabled

    private VelocityTracker mVelocityTracker;

    /**
     * Drives the release animation. computeScroll reads it, and its abandoned flag keeps the
     * listener from firing.
     */
    private AbandonableScroller mScroller;

    private OnSwipeListener mListener;

    private float mTouchSlop;

    private Drawable mShawdow;

    /**
     * Width in pixels of the shadow strip. It is also added to the off-screen target, so the
     * shadow leaves together with the content.
     */
    private int mShadowRadius = 20;

    /**
     * Quintic ease-out: (x-1)^5+1 starts fast and slows toward 1. For example, x=0.5 gives
     * 1-0.03125=0.96875, so almost the whole distance is covered by half time.
     */
    public static final Interpolator DEFAULT_INTERPOLATOR = new Interpolator()
    {
        @Override
        public float getInterpolation(float x)
        {
            x -= 1.0f;
            return x * x * x * x * x + 1.0f;
        }
    };

    public SwipeToFinishLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new AbandonableScroller(context, DEFAULT_INTERPOLATOR);
        // One tracker serves the whole life of the view and is cleared after each release.
        mVelocityTracker = VelocityTracker.obtain();
        mShawdow = context.getResources().getDrawable(R.drawable.ddtl_swpie_shadow);
        // FrameLayout skips onDraw by default, and the shadow is painted there.
        setWillNotDraw(false);
        // For example, at density 2 this gives 100 pixels.
        mTouchWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());

    }

    public SwipeToFinishLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public SwipeToFinishLayout(Context context)
    {
        this(context, null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        boolean isIntercept = false;
        if (!mIsSwipeEnable)
        {
            return false;
        }
        // Once a drag or animation is under way, every event goes straight to onTouchEvent.
        if (mState == STATE_SCROLLING || mState == STATE_FLINGING)
        {
            return true;
        }
        final int curX = (int) event.getX();
        final int curY = (int) event.getY();

        // Masking removes the pointer index, so multi-touch actions compare with the plain
        // constants.
        final int action = event.getAction() & MotionEvent.ACTION_MASK;

        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
                mPressedX = curX;
                mPressedY = curY;
                break;

            case MotionEvent.ACTION_MOVE:
                // Deltas are measured from the down point, not from the previous event, so slop
                // applies to the whole gesture.
                int dx = curX - mPressedX;
                int dy = curY - mPressedY;
                boolean tryVerticalScroll = false;
                // 响应竖向滑动，若内部View有竖向滑动，则不拦截
                if (Math.abs(dy) > mTouchSlop)
                {
                    // Checked only once vertical travel passes slop. If a visible child under the
                    // finger can scroll that way, the gesture is left to it.
                    tryVerticalScroll = canScrollVertically(this, dy, curX, curY);
                }

                // 判断滑动手势是否和内建viewpager冲突,是则不拦截
                boolean canSwipeRight = !tryVerticalScroll && (Math.abs(dx) > mTouchSlop) && !canScrollHorizontally(this, dx, curX, curY);
                // Only a rightward drag past slop qualifies, and only when no child can take it
                // and it started within mTouchWidth of the left edge. For example, with
                // mTouchWidth 100 and slop 16, a down at x=60 moved to x=90 gives dx 30, and the
                // gesture is intercepted.
                if (canSwipeRight)
                {
                    if ((dx > 0) && mPressedX <= mTouchWidth)
                    {
                        isIntercept = true;
                    }
                }

                if (isIntercept)
                {
                    // Stops ancestors from intercepting while this view drags.
                    setStealTouchEventEnable(false);
                    mState = STATE_SCROLLING;
                }
                break;
            default:
                break;
        }
        // Saved so that the first MOVE in onTouchEvent measures its delta from here.
        mLastX = curX;
        mLastY = curY;
        return isIntercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (!mIsSwipeEnable)
        {
            return super.onTouchEvent(event);
        }
        final int curX = (int) event.getX();
        final int curY = (int) event.getY();

        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
                // A new touch first stops any running release animation.
                mVelocityTracker.addMovement(event);
                mScroller.abortAnimation();
                mPressedX = curX;
                mPressedY = curY;
                break;

            case MotionEvent.ACTION_MOVE:
                mVelocityTracker.addMovement(event);
                // Enters dragging once horizontal travel from the down point passes slop. This
                // covers touches that reach here without interception, such as those that no child
                // consumes.
                if (STATE_SCROLLING != mState && Math.abs(curX - mPressedX) > mTouchSlop)
                {
                    mState = STATE_SCROLLING;
                }

                if (STATE_SCROLLING == mState)
                {
                    // A finger moving right by d lowers scrollX by d, which shifts the content
                    // right. For example, scrollX -40 with the finger moving from 100 to 130 gives
                    // an offset of -70.
                    int offsetX = getScrollX() - (curX - mLastX);
                    setPositionOfContent(offsetX);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                mVelocityTracker.addMovement(event);
                // A unit of 1000 yields velocity in pixels per second.
                mVelocityTracker.computeCurrentVelocity(1000);
                // Lets ancestors intercept again once the gesture ends.
                setStealTouchEventEnable(true);
                float veloctiyHorizontal = mVelocityTracker.getXVelocity();
                // Finishes when the content is past half the width or the rightward speed exceeds
                // 400 px/s; otherwise it springs back to 0. With width 1080, scrollX -600
                // finishes, while scrollX -300 at 200 px/s returns. This runs on every release,
                // even with no drag.
                if ((int) (mWidth / 2) < Math.abs(getScrollX()) || 400 < veloctiyHorizontal)
                {
                    // The target goes past -mWidth by the shadow width, so the shadow also leaves
                    // the screen.
                    smoothScrollContentToLocation(-mWidth - (mShawdow != null ? mShadowRadius : 0), veloctiyHorizontal);
                }
                else
                {
                    smoothScrollContentToLocation(0, veloctiyHorizontal);
                }
                mVelocityTracker.clear();
                break;

            default:
                break;
        }

        mLastX = curX;
        mLastY = curY;
        // Consumes every event, so the rest of the gesture keeps arriving here.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        if (mShawdow != null)
        {
            // Bounds from -mShadowRadius to 0 put the shadow just left of the content. The canvas
            // is offset by the scroll, so the shadow moves with the content.
            mShawdow.setBounds(0 - mShadowRadius, 0, 0, getHeight());
            mShawdow.draw(canvas);
        }

        super.onDraw(canvas);
    }

    public void setShadowDrawable(Drawable shadow)
    {
        mShawdow = shadow;
        invalidate();
    }

    public void setShadowRadius(int radius)
    {
        mShadowRadius = radius;
        invalidate();
    }

    @Override
    public void computeScroll()
    {
        // Acts only while the release animation runs. The framework calls this while drawing, and
        // the invalidate keeps frames coming.
        if (STATE_FLINGING == mState)
        {
            if (mScroller.computeScrollOffset())
            {
                int currentX = mScroller.getCurrX();
                setPositionOfContent(currentX);
                invalidate();
            }
            else
            {
                // The listener fires only when the animation ended at a non-zero target, meaning
                // the off-screen one, and was not abandoned.
                if (mScroller.getFinalX() != 0 && !mScroller.isAbandoned())
                {
                    if(mListener != null)
                    {
                        mListener.onSwipe();
                    }
                }
                mState = STATE_IDLE;
            }
        }
    }

    public void resetScrollerPosition()
    {
        // Jumps back to zero without animation and leaves mState unchanged.
        setPositionOfContent(0);
        invalidate();
    }

    /**
     * set the translation of the content when swipe to finish.
     *
     * @param swipedX
     *            100%swipe finished when swipedX == -width(contentView)
     */
    private void setPositionOfContent(int swipedX)
    {
        // 保证移动不可超过右边界
        swipedX = Math.min(0, swipedX);

        // Because of the clamp above, the content can only move right of its resting place, never
        // left of it.
        scrollTo(swipedX, 0);

        updateContentAlpha();
    }

    /** compute the alpha of the content for the current swipe offset. */
    private void updateContentAlpha()
    {
        float alpha = 1.0f - Math.abs(getScrollX()) * 1.0f / mWidth;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
        }
        else
        {
        }
    }

    /**
     * Smoothly scroll to the specified location/offset.
     *
     * <p>
     * if velocity <=0, duration is 400ms. otherwise duration is calculated by the velocity.
     * </p>
     *
     * @param locationX
     *            slide to location offset, can be bigger than 0 or smaller than maxScrollX.
     * @param velocityX
     *            the initial velocity of the start animation.
     */
    private void smoothScrollContentToLocation(int locationX, float velocityX)
    {
        // Default used when the velocity is zero or leftward.
        int animDuration = 400;// time of animation expected

        if (velocityX > 0)
        {
            // With a rightward velocity, the duration is three times the time needed to cover the
            // remaining distance at that speed. For example, 600 px at 3000 px/s gives 200 ms,
            // times 3 is 600, which the cap below cuts to 500.
            animDuration = Math.round(1000 * Math.abs(Math.abs((locationX - getScrollX()) / velocityX))) * 3;
        }

        // 最多0.5s
        animDuration = Math.min(animDuration, 500);

        // Set before starting, so computeScroll begins stepping the scroller.
        mState = STATE_FLINGING;
        mScroller.abortAnimation();
        // Also brings any vertical scroll back to zero.
        mScroller.startScroll(getScrollX(), getScrollY(), locationX - getScrollX(), 0 - getScrollY(), animDuration);
        // The redraw this requests is what leads to computeScroll being called.
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
    }

    /**
     * 设置滑动返回是否可用
     *
     * @param isEnable
     *            默认是true
     */
    public void setSwipeEnable(boolean isEnable)
    {
        this.mIsSwipeEnable = isEnable;
    }

    /** 设置滑动结束的回调 */
    public void setOnSwipeListener(OnSwipeListener listener)
    {
        this.mListener = listener;
    }

    /**
     * swipe listener interface.
     */
    public static interface OnSwipeListener
    {
        /**
         * onSwipe
         *
         */
        public void onSwipe();
    }

    /**
     * steal touch event to interupt the parents.
     *
     * @param enable
     */
    private void setStealTouchEventEnable(boolean enable)
    {
        final ViewParent parent = getParent();
        if (parent != null)
        {
            // false asks ancestors not to intercept; true lets them intercept again.
            parent.requestDisallowInterceptTouchEvent(!enable);
        }
    }

    /** checks whether the visible child under (x, y), or the view itself, can scroll horizontally by dx. */
    protected final boolean canScrollHorizontally(View v, int dx, int x, int y)
    {
        if (v instanceof ViewGroup)
        {
            final ViewGroup group = (ViewGroup) v;
            final int scrollX = v.getScrollX();
            final int scrollY = v.getScrollY();
            final int count = group.getChildCount();
            for (int i = 0; i < count; i++)
            {
                final View child = group.getChildAt(i);
                final int left = child.getLeft();
                final int top = child.getTop();
                // Hit-tests each child at the point in this group's scrolled coordinates, then
                // recurses with the point moved into the child's coordinates. For example, x=100
                // with scrollX 0 and child left 40 passes x=60 to the child.
                if (x + scrollX >= left && x + scrollX < child.getRight() && y + scrollY >= top
                        && y + scrollY < child.getBottom() && child.getVisibility() == View.VISIBLE
                        && (ScrollDetectors.canScrollHorizontal(child, dx)
                        || canScrollHorizontally(child, dx, x + scrollX - left, y + scrollY - top)))
                {
                    return true;
                }
            }
        }
        // Finally asks the view itself. The sign is flipped because a finger moving by dx scrolls
        // the content by -dx.
        return ViewCompat.canScrollHorizontally(v, -dx);
    }

    /** checks whether the visible child under (x, y), or the view itself, can scroll vertically by dy. */
    protected final boolean canScrollVertically(View v, int dy, int x, int y)
    {
        if (v instanceof ViewGroup)
        {
            final ViewGroup group = (ViewGroup) v;
            final int scrollX = v.getScrollX();
            final int scrollY = v.getScrollY();
            final int count = group.getChildCount();
            for (int i = 0; i < count; i++)
            {
                final View child = group.getChildAt(i);
                final int left = child.getLeft();
                final int top = child.getTop();
                // Same hit-test and recursion as the horizontal check, along the vertical axis.
                if (x + scrollX >= left && x + scrollX < child.getRight() && y + scrollY >= top
                        && y + scrollY < child.getBottom() && child.getVisibility() == View.VISIBLE
                        && (ScrollDetectors.canScrollVertical(child, dy)
                        || canScrollVertically(child, dy, x + scrollX - left, y + scrollY - top)))
                {
                    return true;
                }
            }
        }
        // Same sign flip: a finger moving down by dy asks whether the view can scroll up.
        return ViewCompat.canScrollVertically(v, -dy);
    }

    @Override
    public void setVisibility(int visibility)
    {
        // Any visibility change first snaps the content back to offset zero.
        resetScrollerPosition();
        super.setVisibility(visibility);
    }

}
