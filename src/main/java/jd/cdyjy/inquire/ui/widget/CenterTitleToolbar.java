/*
 * Toolbar subclass that drives two optional child views of its layout: a centred title TextView
 * (central_title) and a right-hand menu TextView (right_menu). Every helper looks the child up
 * with findViewById on each call. If the child is absent it silently does nothing, so calls made
 * before the layout is inflated, or after removeCustomTitle, have no effect.
 */
package jd.cdyjy.inquire.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jd.rm.R;

/**
 * 标题居中的Toolbar
 */

public class CenterTitleToolbar extends Toolbar {
    public CenterTitleToolbar(Context context) {
        super(context);
    }

    public CenterTitleToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterTitleToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


    }

    public void setCenterTitle(String str) {
        TextView view = (TextView) findViewById(R.id.central_title);
        if (view != null) {
            view.setText(str);
        }
    }

    public void setCenterTitle(int resId) {
        TextView view = (TextView) findViewById(R.id.central_title);
        if (view != null) {
            view.setText(resId);
        }
    }

    public void setCenterTitleColor(int color) {
        TextView view = (TextView) findViewById(R.id.central_title);
        if (view != null) {
            view.setTextColor(color);
        }
    }

    /**
     * The int goes to TextView.setTextSize(float), which reads it as scaled pixels, so 16 gives
     * 16sp.
     */
    public void setCenterTitleSize(int size) {
        TextView view = (TextView) findViewById(R.id.central_title);
        if (view != null) {
            view.setTextSize(size);
        }
    }

    /**
     * Detaches the title view from the toolbar. After that findViewById returns null, so every
     * later title, colour and size call does nothing until a central_title view is added again.
     */
    public void removeCustomTitle() {
        TextView view = (TextView) findViewById(R.id.central_title);
        if (view != null) {
            removeView(view);
        }
    }

    /**
     * Same effect as setCenterTitleColor: it colours only the centred title, not the right menu.
     */
    public void setTextColor(int color) {
        TextView view = (TextView) findViewById(R.id.central_title);
        if (view != null) {
            view.setTextColor(color);
        }
    }

    public void setRightMenuText(String str) {
        TextView menu = (TextView) findViewById(R.id.right_menu);
        if (menu != null) {
            menu.setText(str);
        }
    }

    public void setRightMenuText(int res) {
        TextView menu = (TextView) findViewById(R.id.right_menu);
        if (menu != null) {
            menu.setText(res);
        }
    }

    public void setRightMenuOnClickListener(View.OnClickListener listener) {
        TextView menu = (TextView) findViewById(R.id.right_menu);
        if (menu != null) {
            menu.setOnClickListener(listener);
        }
    }

}
