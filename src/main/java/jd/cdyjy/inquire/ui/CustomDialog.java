/*
 * Wraps the support AlertDialog.Builder in a fluent builder. Each setter forwards to it and
 * returns this Builder so calls can chain, and show builds the dialog, displays it and returns it
 * in one step.
 */
package jd.cdyjy.inquire.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Title, message and one button, built with a Builder.
 */
public class CustomDialog {

    public static class Builder {
        /**
         * Holds every setting; nothing is built until show.
         */
        private final AlertDialog.Builder mBuilder;

        public Builder(Context context) {
            mBuilder = new AlertDialog.Builder(context);
        }

        public Builder setTitle(String title) {
            mBuilder.setTitle(title);
            return this;
        }

        public Builder setMessage(String message) {
            mBuilder.setMessage(message);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mBuilder.setCancelable(cancelable);
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            mBuilder.setPositiveButton(text, listener);
            return this;
        }

        public AlertDialog show() {
            // AlertDialog.Builder.show both creates and shows, so each call gives a new dialog
            // from the same settings.
            return mBuilder.show();
        }
    }
}
