/*
 * Both public factories go through the private builder, which wraps each caller's
 * View.OnClickListener in a MaterialDialog button callback. getCustomInputDialog adds a text field
 * on top and gates the positive button through OnCustomInputDialogCallback, starting it disabled.
 */
package com.jd.dh.app.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Material dialogs with a positive and an optional negative button. An empty text leaves that
 * button (or the title, or the content) out. A button with a listener runs it and the dialog then
 * closes; callers show the dialog themselves.
 */
public class MdDialogUtils {

    /**
     * Needed by getCustomInputDialog; it must not be null there, as the input callback calls it
     * without a check.
     */
    public interface OnCustomInputDialogCallback {
        /**
         * Called with the text on every change; the positive button is enabled only while this
         * returns true.
         */
        boolean verifyExpression(String content);
    }

    /**
     * Either listener may be null: the button is still added when its text is non-empty, and
     * pressing it only closes the dialog.
     */
    public static MaterialDialog getCustomPnDialog(Context context, String title, String content,
                                                   String negativeText, String positiveText,
                                                   View.OnClickListener negativeListener,
                                                   View.OnClickListener positiveListener) {
        return builder(context, title, content, negativeText, positiveText, negativeListener, positiveListener)
                .build();
    }

    public static MaterialDialog getCustomInputDialog(Context context, String title, String content, String hint,
                                                      String negativeText, String positiveText,
                                                      View.OnClickListener negativeListener,
                                                      View.OnClickListener positiveListener,
                                                      final OnCustomInputDialogCallback callback) {
        MaterialDialog dialog = builder(context, title, content, negativeText, positiveText, negativeListener, positiveListener)
                .input(hint, null, false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        // Each call replaces the button's enabled state with the new verdict, so
                        // later text can switch it off again; e.g. if verifyExpression accepts
                        // only digits, "12" enables it and "12a" disables it.
                        dialog.getActionButton(DialogAction.POSITIVE)
                                .setEnabled(callback.verifyExpression(input.toString()));
                    }
                })
                .alwaysCallInputCallback()
                .build();
        // Set after build so the button is off before the first edit, since nothing checks the
        // blank starting text.
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        return dialog;
    }

    /**
     * Returns the unbuilt builder so getCustomInputDialog can add the input options before build.
     */
    private static MaterialDialog.Builder builder(Context context, String title, String content,
                                                  String negativeText, String positiveText,
                                                  final View.OnClickListener negativeListener,
                                                  final View.OnClickListener positiveListener) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.title(title);
        }
        if (!TextUtils.isEmpty(content)) {
            builder.content(content);
        }
        if (!TextUtils.isEmpty(positiveText)) {
            builder.positiveText(positiveText).onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    if (positiveListener != null) {
                        // Hands the caller the pressed button's view, not the dialog.
                        positiveListener.onClick(dialog.getActionButton(which));
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(negativeText)) {
            builder.negativeText(negativeText).onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    if (negativeListener != null) {
                        negativeListener.onClick(dialog.getActionButton(which));
                    }
                }
            });
        }
        return builder;
    }
}
