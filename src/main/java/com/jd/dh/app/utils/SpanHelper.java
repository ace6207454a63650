/*
 * Chained color and link calls append text to one builder, and each piece carries its own span
 * over its own characters; end hands back the built text.
 */
package com.jd.dh.app.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

/**
 * Builds a text of coloured pieces and tappable links; the TextView needs a LinkMovementMethod.
 */
public class SpanHelper {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    public SpanHelper color(String text, int color) {
        return append(text, new ForegroundColorSpan(color));
    }

    /**
     * The link keeps the given colour and drops the default underline in updateDrawState; a tap
     * runs onClick.
     */
    public SpanHelper link(String text, final int color, final Runnable onClick) {
        return append(text, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onClick.run();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        });
    }

    /**
     * Returns the builder itself, not a copy, so later calls still change this text.
     */
    public CharSequence end() {
        return builder;
    }

    private SpanHelper append(String text, Object span) {
        int start = builder.length();
        builder.append(text);
        // EXCLUSIVE_EXCLUSIVE stops text appended later from joining this span: "ab" then "cd"
        // span 0–2 and 2–4.
        builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }
}
