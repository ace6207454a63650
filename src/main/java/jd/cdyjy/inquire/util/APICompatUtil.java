/*
 * Sets a view's background through whichever framework method the running Android version offers.
 */
package jd.cdyjy.inquire.util;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

public class APICompatUtil {

    @SuppressWarnings("deprecation")
    public static void setBackground(View view, Drawable drawable) {
        // setBackground exists from API 16 (Jelly Bean); older releases only have
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }
}
