/*
 * A rounded button that inflates view_simple_button into itself, labels its text child from a
 * layout attribute, and switches between a blue enabled and a grey disabled background when
 * setEnableFlag is called. The constructor reads the attribute before initView, which writes the
 * label.
 */
package com.jd.dh.app.widgets.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jd.rm.R;

public class SimpleButton extends FrameLayout {

    private GradientDrawable enabledBg;
    private GradientDrawable disabledBg;

    private FrameLayout container;
    private TextView content;

    private String buttonText;

    public SimpleButton(@NonNull Context context) {
        this(context, null);
    }

    public SimpleButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        View view = View.inflate(context, R.layout.view_simple_button, this);
        container = (FrameLayout) view.findViewById(R.id.container);
        content = (TextView) view.findViewById(R.id.content);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.SimpleButton);
        // Reads the first attribute of the SimpleButton styleable; a missing or empty value falls
        // back to the default label.
        buttonText = typedArray.getString(0);
        if(buttonText == null || buttonText.isEmpty()){
            buttonText = "提交";
        }
        // Recycling returns the array to a shared pool, so it must come after every read.
        typedArray.recycle();

        initView();

    }

    private void initView() {
        enabledBg = new GradientDrawable();
        // GradientDrawable takes the radius in pixels, so the corners look smaller on denser
        // screens.
        enabledBg.setCornerRadius(10f);
        enabledBg.setColor(Color.parseColor("#2A83E1"));

        disabledBg = new GradientDrawable();
        disabledBg.setCornerRadius(10f);
        disabledBg.setColor(Color.parseColor("#B5B5B5"));

        content.setText(buttonText);

    }


    /**
     * Until this is called the container gets no background from this class; the flag also sets
     * the enabled state of the button itself.
     */
    public void setEnableFlag(boolean flag){
        if(flag){
            container.setBackground(enabledBg);
            this.setEnabled(true);
        }else{
            container.setBackground(disabledBg);
            this.setEnabled(false);
        }

    }
}
