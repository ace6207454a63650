package jd.cdyjy.inquire.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Window;
import android.widget.ProgressBar;

import com.jd.rm.R;

/**
 * Dialogs of the IM screens: request (wait) dialogs, created unshown, and confirmations.
 */
public class DialogUtil {

    /**
     * A wait dialog with the prompt, or the default "loading" text.
     */
    public static Dialog createRequestDialog(Activity activity, String prompt) {
        if (activity == null) {
            return null;
        }
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(TextUtils.isEmpty(prompt) ? activity.getString(R.string.ddtl_loading) : prompt);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * A wait dialog that is just a spinner on a transparent window.
     */
    public static Dialog createRequestDialogNoBackground(Activity activity) {
        if (activity == null) {
            return null;
        }
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(activity));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Shows a confirmation: OK runs the listener, cancel just closes.
     */
    public static Dialog showDialogWithOkCancel(Context context, String message, DialogInterface.OnClickListener okListener) {
        return showDialogWithOkCancel(context, message, okListener, null);
    }

    /**
     * Shows a confirmation whose cancel button runs cancelListener.
     */
    public static Dialog showDialogWithOkCancel(Context context, String message, DialogInterface.OnClickListener okListener,
                                                DialogInterface.OnClickListener cancelListener) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.ddtl_ok, okListener)
                .setNegativeButton(R.string.ddtl_cancel, cancelListener)
                .show();
    }

    /**
     * Shows a two-button dialog that only its buttons close.
     */
    public static Dialog showFixDialogWithOkCancel(Context context, String title, String message,
                                                   DialogInterface.OnClickListener okListener, String okText,
                                                   DialogInterface.OnClickListener cancelListener, String cancelText) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(okText, okListener)
                .setNegativeButton(cancelText, cancelListener)
                .show();
    }
}
