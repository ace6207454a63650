/*
 * Builds a scroll detector for a given view.
 */
package jd.cdyjy.inquire.ui.widget;

import android.view.View;

public interface ScrollDetectorFactory
{
    ScrollDetectors.ScrollDetector newScrollDetector(final View view);
}
