/*
 * Gives every subclass's dialog the bottom_dialog style by overriding the theme lookup.
 */
package com.jd.dh.app.widgets.choice;

import android.app.DialogFragment;

import com.jd.rm.R;

public class BaseBottomSheetDialogFragment extends DialogFragment {

    @Override
    public int getTheme() {
        return R.style.bottom_dialog;
    }
}
