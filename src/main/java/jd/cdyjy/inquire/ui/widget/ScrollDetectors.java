package jd.cdyjy.inquire.ui.widget;

import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * Tells whether a view can scroll its content the way a finger moves (dx, dy are finger
 * movements, so content scrolls the other way).
 */
public class ScrollDetectors {

    public interface ScrollDetector {
        boolean canScrollHorizontal(View v, int dx);

        boolean canScrollVertical(View v, int dy);
    }

    private static final ScrollDetector DEFAULT = new ScrollDetector() {
        @Override
        public boolean canScrollHorizontal(View v, int dx) {
            return ViewCompat.canScrollHorizontally(v, -dx);
        }

        @Override
        public boolean canScrollVertical(View v, int dy) {
            return ViewCompat.canScrollVertically(v, -dy);
        }
    };

    public static boolean canScrollHorizontal(View v, int dx) {
        return DEFAULT.canScrollHorizontal(v, dx);
    }

    public static boolean canScrollVertical(View v, int dy) {
        return DEFAULT.canScrollVertical(v, dy);
    }
}
