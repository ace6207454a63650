package jd.cdyjy.inquire.ui.widget.voiceVisualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a voice message's spectrum (FFT bytes) through its renderers: the stored spectrum of the
 * message, replaced by live data while it plays.
 */
public class VisualizerView extends View {

    private final List<BarGraphRenderer> mRenderers = new ArrayList<>();
    private final Rect mRect = new Rect();
    private byte[] mFFTBytes;
    private boolean mLeft;

    public VisualizerView(Context context) {
        super(context);
    }

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A received (left) message draws its bars right to left, toward the sender.
     */
    public void setLeft(boolean left) {
        mLeft = left;
    }

    public void addRenderer(BarGraphRenderer renderer) {
        if (renderer != null) {
            mRenderers.add(renderer);
        }
    }

    public void clearRenderers() {
        mRenderers.clear();
    }

    public void initVisualizeFFT(byte[] bytes) {
        updateVisualizerFFT(bytes);
    }

    public void updateVisualizerFFT(byte[] bytes) {
        mFFTBytes = bytes;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mFFTBytes == null) {
            return;
        }
        mRect.set(0, 0, getWidth(), getHeight());
        for (BarGraphRenderer renderer : mRenderers) {
            renderer.render(canvas, mFFTBytes, mRect, !mLeft);
        }
    }
}
