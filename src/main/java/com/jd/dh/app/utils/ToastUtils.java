/*
 * Shows short toasts; every overload and alias ends in the String form.
 */
package com.jd.dh.app.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public class ToastUtils {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        // Resolves the id with the context's getString first, so an unknown id throws
        // Resources.NotFoundException.
        show(context, context.getString(resId));
    }

    public static void showShort(Context context, String msg) {
        show(context, msg);
    }

    public static void makeToast(Context context, String msg) {
        show(context, msg);
    }
}
