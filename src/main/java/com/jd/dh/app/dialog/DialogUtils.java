/*
 * Builds and shows an AppCompat alert in one call and returns the shown dialog. Presses reach the
 * two listener fields of this instance through the anonymous button listeners, so every dialog
 * shown from one instance shares the same pair of handlers, and replacing a handler changes what
 * all of them do.
 */
package com.jd.dh.app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

/**
 * One alert with a positive and an optional negative button. The click handlers may be set after
 * showCustomDialog; they are read when a button is pressed, and either button closes the dialog.
 */
public class DialogUtils {

    /**
     * Null until set; pressing a button with no handler only closes the dialog.
     */
    private AlertDialogOnPositiveClick positiveClick;
    private AlertDialogOnNegativeClick negativeClick;

    public interface AlertDialogOnPositiveClick {
        void onPositiveClick();
    }

    public interface AlertDialogOnNegativeClick {
        void onNegativeClick();
    }

    public void setPositiveClick(AlertDialogOnPositiveClick positiveClick) {
        this.positiveClick = positiveClick;
    }

    public void setNegativeClick(AlertDialogOnNegativeClick negativeClick) {
        this.negativeClick = negativeClick;
    }

    public AlertDialog showCustomDialog(Context context, String title, String message, String positiveText,
                                        String negativeText) {
        // Defaults to cancelable: the back key can then close the dialog without running either
        // handler.
        return showCustomDialog(context, title, message, positiveText, negativeText, true);
    }

    /**
     * A null or empty negativeText leaves the dialog with the positive button only.
     */
    public AlertDialog showCustomDialog(Context context, String title, String message, String positiveText,
                                        String negativeText, boolean cancelable) {
        // With cancelable false the back key does nothing, leaving the buttons as the only way to
        // close the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (positiveClick != null) {
                            positiveClick.onPositiveClick();
                        }
                    }
                });
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (negativeClick != null) {
                        negativeClick.onNegativeClick();
                    }
                }
            });
        }
        // show creates and shows the dialog in one step; the caller can keep the returned dialog
        // to dismiss it from code.
        return builder.show();
    }
}
