package com.jd.dh.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jd.rm.R;

/**
 * A small "loading" dialog with a spinner and an optional message. Both factories show the dialog
 * at once; close it with close(Dialog).
 */
public class LoadingDialogUtil {

    public static Dialog createLoadingDialog(Context context, String msg) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loading);
        TextView msgView = (TextView) dialog.findViewById(R.id.dialog_loading_msg);
        if (TextUtils.isEmpty(msg)) {
            msgView.setVisibility(View.GONE);
        } else {
            msgView.setText(msg);
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * Like ProgressDialog.show: the message is shown under the spinner, a title is given in the
     * same place when there is no message.
     */
    public static Dialog show(Context context, CharSequence title, CharSequence message) {
        CharSequence text = TextUtils.isEmpty(message) ? title : message;
        return createLoadingDialog(context, text == null ? null : text.toString());
    }

    /**
     * Null or an already closed dialog is ignored.
     */
    public static void close(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
