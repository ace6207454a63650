package jd.cdyjy.inquire.ui.util;

import android.text.SpannableStringBuilder;

/**
 * Turns chat text into spannable text for smiley images. The app ships no smiley set, so the text
 * keeps its characters as they are.
 */
public class SmileyParser {

    private static final SmileyParser sInstance = new SmileyParser();

    public static SmileyParser getInstance() {
        return sInstance;
    }

    public CharSequence addSmileySpans(CharSequence text) {
        return new SpannableStringBuilder(text);
    }
}
