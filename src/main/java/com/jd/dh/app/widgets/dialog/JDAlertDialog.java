/*
 * A Builder sets each value on one dialog made up front, so create returns that same instance. The
 * resource-id overloads of message and buttons resolve the text with the Builder's context and
 * then call the CharSequence forms.
 */
package com.jd.dh.app.widgets.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;

/**
 * The app's alert: title, message and up to two buttons. A button closes the dialog after its
 * listener (which may be null) has run.
 */
public class JDAlertDialog extends AlertDialog {

    protected JDAlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        /**
         * Made in the constructor; every setter writes to it and create returns it, so using the
         * Builder again also changes a dialog it already returned.
         */
        private final JDAlertDialog dialog;

        public Builder(Context context) {
            this.context = context;
            dialog = new JDAlertDialog(context);
        }

        public Builder setTitle(CharSequence title) {
            dialog.setTitle(title);
            return this;
        }

        public Builder setTitle(@StringRes int title) {
            dialog.setTitle(title);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            dialog.setMessage(message);
            return this;
        }

        public Builder setMessage(@StringRes int message) {
            return setMessage(context.getText(message));
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            // Setting the same button again replaces its text and listener.
            dialog.setButton(BUTTON_POSITIVE, text, listener);
            return this;
        }

        public Builder setPositiveButton(@StringRes int text, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getText(text), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_NEGATIVE, text, listener);
            return this;
        }

        public Builder setNegativeButton(@StringRes int text, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getText(text), listener);
        }

        public Builder setCancelable(boolean cancelable) {
            // With false, neither a back press nor an outside tap closes the dialog.
            dialog.setCancelable(cancelable);
            return this;
        }

        public JDAlertDialog create() {
            // Doesn't show the dialog; the caller calls show.
            return dialog;
        }
    }
}
