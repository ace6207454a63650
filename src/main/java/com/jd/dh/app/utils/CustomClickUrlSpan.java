/*
 * Clickable text span for links. On click it runs the LinkInfo's clickRunnable when one is set,
 * and it draws the text in normalColor with no underline and no background highlight.
 */
package com.jd.dh.app.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 富文本网址点击事件
 */
class CustomClickUrlSpan extends ClickableSpan {
    LinkInfo info;

    public CustomClickUrlSpan(LinkInfo info) {
        this.info = info;
    }

    @Override
    public void onClick(View widget) {
        //点击事件处理
        if (info.clickRunnable != null) {
            info.clickRunnable.run();
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(info.normalColor);
        ds.setUnderlineText(false);
        ds.bgColor = 0;
    }
}
