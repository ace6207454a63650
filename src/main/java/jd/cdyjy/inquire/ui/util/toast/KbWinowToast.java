package jd.cdyjy.inquire.ui.util.toast;

import android.os.Parcelable;
import android.view.View;

/**
 * Toast with a button; its click listener gets the token the toast carries.
 */
public class KbWinowToast {

    public interface OnClickListener {
        void onClick(View view, Parcelable token);
    }
}
