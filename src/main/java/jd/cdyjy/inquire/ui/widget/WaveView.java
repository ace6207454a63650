/*
 * Animated graphic of vertical bars around the screen centre, whose heights follow a sine table
 * that is rotated a little each frame. onSizeChanged builds the table, and runWave copies it,
 * shifted by mXOffset, into mDynamicPointY. onDraw reads that copy, advances the offset and
 * schedules the next frame, so the view keeps redrawing itself. Sizes and centre come from the
 * display metrics, not from the view's own bounds, and onSizeChanged must run before the first
 * draw.
 */
package jd.cdyjy.inquire.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.jd.rm.R;

import jd.cdyjy.inquire.util.DensityUtil;

public class WaveView extends View
{
    /**
     * Number of table entries the wave moves per frame.
     */
    private static final int X_SPEED = 20;
    private DrawFilter mDrawFilter;
    /**
     * Half the screen width in pixels. It is also the sine table length and one full period.
     */
    private int mViewWidth;
    private int mViewHeight;
    private int mRectWidth;
    private float[] mPointY;
    private float[] mDynamicPointY;
    /**
     * Rotation applied to the table. It stays between 0 and mViewWidth.
     */
    private int mXOffset = 0;
    private int mCenterX;
    private int mCenterY;
    private Paint mPaint;
    private Context mContext;

    public WaveView(Context context)
    {
        this(context, null, 0);
        mContext = context;
        init();
    }

    public WaveView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
        mContext = context;
        init();
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // Assigned before init, because init passes it to DensityUtil.
        mContext = context;
        init();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(this.getResources().getColor(R.color.colorBluePrimary));
        // Adds antialiasing and bitmap filtering; it is installed on the canvas each frame.
        mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    }

    private void init()
    {
        mCenterX = getResources().getDisplayMetrics().widthPixels / 2;
        mCenterY = getResources().getDisplayMetrics().heightPixels / 2;
        mRectWidth = 25;

        mViewWidth = getResources().getDisplayMetrics().widthPixels / 2;
        // Base bar height, 50dp in pixels. Each bar extends half of this above and below the
        // centre, plus the wave value.
        mViewHeight = DensityUtil.dip2px(mContext, 50);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        long start = System.currentTimeMillis();

        // 设置画布的抗锯齿
        canvas.setDrawFilter(mDrawFilter);
        // Needs the tables that onSizeChanged allocates.
        runWave();
        for (int i = 0; i < mViewWidth; i++)
        {
            Log.e(WaveView.class.getSimpleName(), "dynamic point Y : " + mDynamicPointY[i]);

            // Each bar is drawn once for every index in its window of 24. The rectangles overlap
            // in one colour, so the tallest of them sets the visible height.
            if (0 < i && i < 25)
            {
                // For example, with the centre at x 540, this bar spans 447.5 to 472.5, which is
                // 25 px wide.
                canvas.drawRect((float) (mCenterX - 92.5), mCenterY - mViewHeight / 2 - mDynamicPointY[i], (float) (mCenterX - 67.5), mCenterY + mViewHeight / 2 + mDynamicPointY[i], mPaint);
            }
            if (40 < i && i < 65)
            {
                canvas.drawRect((float) (mCenterX - 52.5), mCenterY - mViewHeight / 2 - mDynamicPointY[i], (float) (mCenterX - 27.5), mCenterY + mViewHeight / 2 + mDynamicPointY[i], mPaint);
            }
            if (80 < i && i < 105)
            {
                canvas.drawRect((float) (mCenterX - 12.5), mCenterY - mViewHeight / 2 - mDynamicPointY[i], (float) (mCenterX + 12.5), mCenterY + mViewHeight / 2 + mDynamicPointY[i], mPaint);
            }
            if (120 < i && i < 145)
            {
                canvas.drawRect((float) (mCenterX + 52.5), mCenterY - mViewHeight / 2 - mDynamicPointY[i], (float) (mCenterX + 27.5), mCenterY + mViewHeight / 2 + mDynamicPointY[i], mPaint);
            }
            if (160 < i && i < 185)
            {
                canvas.drawRect((float) (mCenterX + 92.5), mCenterY - mViewHeight / 2 - mDynamicPointY[i], (float) (mCenterX + 67.5), mCenterY + mViewHeight / 2 + mDynamicPointY[i], mPaint);
            }
        }

        // Advances the rotation and wraps it to 0 once it passes mViewWidth.
        mXOffset += X_SPEED;
        if (mXOffset > mViewWidth)
        {
            mXOffset = 0;
        }
        long stop = System.currentTimeMillis();
        int delay = 0;
        // Keeps frame starts about 30 ms apart. A 12 ms draw waits 18 ms, and a draw of 30 ms or
        // more redraws at once.
        if (stop - start < 30) delay = (int) (30 - (stop - start));
        postInvalidateDelayed(delay);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        // 将周期定为view总宽度
        mPointY = new float[mViewWidth];
        // Same length as the table; this rotated copy is what gets drawn.
        mDynamicPointY = new float[mViewWidth];
        // One full sine period over mViewWidth entries, with an amplitude of 30 px. With 540
        // entries, index 135 is 30 and index 405 is -30.
        for (int i = 0; i < mViewWidth; i++)
        {
            // TODO:sin函数不能使用限制临近的坐标，如何做到临近坐标
            mPointY[i] = (float) (30 * Math.sin(2 * Math.PI * i / mViewWidth));
        }
    }

    private void runWave()
    {
        // Rotates the table right by mXOffset. With length 540 and offset 20, mPointY[0..519]
        // lands at 20..539 and mPointY[520..539] at 0..19.
        int movedPointY = mPointY.length - mXOffset;
        System.arraycopy(mPointY, 0, mDynamicPointY, mXOffset, movedPointY);
        System.arraycopy(mPointY, movedPointY, mDynamicPointY, 0, mXOffset);

    }
}
