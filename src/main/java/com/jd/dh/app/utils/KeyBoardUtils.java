/*
 * Shows and hides the soft keyboard by posting the work to a view's message queue, and throttles
 * repeated clicks. Both isFastDoubleClick overloads share one static lastClickTime, so a click
 * accepted by either one starts the window checked by the other.
 */
package com.jd.dh.app.utils;

import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.afollestad.materialdialogs.MaterialDialog;

public class KeyBoardUtils {

    public static void showKeyBorad(Context context, View view) {
        // Runs 100 ms later on the view's thread. Focus is requested first because the input
        // method is shown for a view that has focus.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestFocus();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

                if (imm != null) {
                    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 100);
    }

    //关闭软键盘

    public static void hideKeyboard(Context context, View view, MaterialDialog dialog) {
        view.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

                if (imm != null) {
                    // The window token comes from the dialog's focused view if there is one, and
                    // otherwise from the dialog's root view. With no token, nothing is hidden.
                    View v = dialog.getCurrentFocus();
                    IBinder binder = null;
                    if (v != null) {
                        binder = v.getWindowToken();
                    } else {
                        binder = dialog.getView().getWindowToken();
                    }
                    if (binder != null) {
                        imm.hideSoftInputFromWindow(binder, 0);
                    }

                }
            }
        });
    }

    /**
     * 判断两次点击的时间间隔（默认0.5秒）<br>
     *
     * @return true:是<br>false:否
     */
    private static long lastClickTime;
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // lastClickTime moves only on an accepted click, so the window counts from the last
        // accepted click. For example, if a click is accepted at 1000 ms, a click at 1300 returns
        // true and one at 1600 is accepted. A gap of 0 or less, such as when the clock moves back,
        // is accepted.
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 判断两次点击的时间间隔（自定义）<br>
     *
     * @return true:是<br>false:否
     */
    public static boolean isFastDoubleClick(int intervalMillis) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < intervalMillis) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
