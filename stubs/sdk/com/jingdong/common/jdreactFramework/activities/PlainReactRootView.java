package com.jingdong.common.jdreactFramework.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.react.ReactRootView;
import com.jingdong.common.jdreactFramework.preload.JDReactModuleEntity;

import java.util.TreeSet;

/**
 * Part of the stand-in React Native host: the root view a module would run in. React Native's
 * native libraries are not loaded here, so no module starts; the view shows as plain text the
 * title (when not hidden), the module name, its parameters and its bundle. A ReactRootView lays
 * out no children of its own, so this one measures and places its text itself.
 */
class PlainReactRootView extends ReactRootView {

    PlainReactRootView(Context context, String title, JDReactModuleEntity entity, String bundlePath) {
        super(context);
        StringBuilder text = new StringBuilder();
        if (title != null) {
            text.append(title).append('\n');
        }
        text.append(entity.getModuleName());
        Bundle params = entity.getParams();
        if (params != null) {
            for (String key : new TreeSet<>(params.keySet())) {
                text.append('\n').append(key).append(" = ").append(params.get(key));
            }
        }
        text.append("\nbundle = ").append(bundlePath);
        TextView textView = new TextView(context);
        textView.setText(text);
        addView(textView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        View text = getChildAt(0);
        setMeasuredDimension(resolveSize(text.getMeasuredWidth(), widthMeasureSpec),
                resolveSize(text.getMeasuredHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View text = getChildAt(0);
        text.layout(0, 0, text.getMeasuredWidth(), text.getMeasuredHeight());
    }
}
