package com.jd.dh.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.StyleRes;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog whose content is getLayoutRes(). gravity, width and animation may be called from the
 * subclass constructor; they are applied to the window when the dialog is created, and then
 * initViews finds the views of the inflated layout.
 */
public abstract class BaseDialog extends Dialog {

    private int gravity = -1;
    private int width = WindowManager.LayoutParams.WRAP_CONTENT;
    private int animation;

    public BaseDialog(Context context) {
        super(context);
    }

    public void gravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * A pixel width, or -1 (MATCH_PARENT) for the whole screen width.
     */
    public void width(int width) {
        this.width = width;
    }

    public void animation(@StyleRes int animation) {
        this.animation = animation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutRes());
        Window window = getWindow();
        if (window != null) {
            if (gravity != -1) {
                window.setGravity(gravity);
            }
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
            if (animation != 0) {
                window.setWindowAnimations(animation);
            }
        }
        initViews();
    }

    protected abstract void initViews();

    @LayoutRes
    public abstract int getLayoutRes();
}
