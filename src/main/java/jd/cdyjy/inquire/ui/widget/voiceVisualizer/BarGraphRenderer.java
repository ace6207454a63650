package jd.cdyjy.inquire.ui.widget.voiceVisualizer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws FFT magnitudes as vertical bars, one for every `divisions` values, growing from the
 * bottom (or from the top when top is set).
 */
public class BarGraphRenderer {

    private final int mDivisions;
    private final Paint mPaint;
    private final boolean mTop;

    public BarGraphRenderer(int divisions, Paint paint, boolean top) {
        mDivisions = divisions < 1 ? 1 : divisions;
        mPaint = paint;
        mTop = top;
    }

    /**
     * fft holds real and imaginary parts in turn after the first (DC) pair; leftToRight tells the
     * direction the bars run in.
     */
    public void render(Canvas canvas, byte[] fft, Rect rect, boolean leftToRight) {
        int bars = fft.length / (2 * mDivisions);
        if (bars < 1) {
            return;
        }
        for (int i = 0; i < bars; i++) {
            int k = i * mDivisions * 2;
            byte rfk = fft[k];
            byte ifk = k + 1 < fft.length ? fft[k + 1] : 0;
            float magnitude = rfk * rfk + ifk * ifk;
            int dbValue = magnitude > 0 ? (int) (10 * Math.log10(magnitude)) : 0;
            float x = rect.width() * (i + 0.5f) / bars;
            if (!leftToRight) {
                x = rect.width() - x;
            }
            float height = Math.min(rect.height(), dbValue * rect.height() / 45f);
            if (mTop) {
                canvas.drawLine(x, 0, x, height, mPaint);
            } else {
                canvas.drawLine(x, rect.height(), x, rect.height() - height, mPaint);
            }
        }
    }
}
