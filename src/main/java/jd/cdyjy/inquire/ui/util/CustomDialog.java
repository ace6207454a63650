package jd.cdyjy.inquire.ui.util;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.view.View;

/**
 * A dialog showing the given view in the given style.
 */
public class CustomDialog extends AppCompatDialog {

    public CustomDialog(Context context, View view, int style) {
        super(context, style);
        setContentView(view);
    }
}
