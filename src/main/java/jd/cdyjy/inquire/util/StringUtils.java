/*
 * Helpers for chat text: smiley spans, finding links with a regex from string resources, blank
 * checks, and plain checks of URL and phone formats.
 */
package jd.cdyjy.inquire.util;

import android.content.Context;
import android.text.TextUtils;

import com.jd.dh.app.utils.Logger;
import com.jd.rm.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import jd.cdyjy.inquire.ui.util.SmileyParser;

public class StringUtils {
    private static String TAG = StringUtils.class.getSimpleName();
    /**
     * 表情转换
     */
    public static CharSequence parseSmily(CharSequence text) {
        // Returns null for empty text, or when SmileyParser has no instance.
        CharSequence span = null;
        if (!TextUtils.isEmpty(text)) {
            SmileyParser sp = SmileyParser.getInstance();
            if (sp != null) {
                String tmp = text.toString();
                span = sp.addSmileySpans(tmp);
            }
        }
        return span;
    }

    /**
     * 获取超链接列表
     */
    public static ArrayList<String> getLinkString(Context context, String content) {
        ArrayList<String> result = new ArrayList<String>();
        try {
            // The regex comes from a string resource. Any exception, a null content included, is
            // swallowed, and the links found so far are returned, often an empty list.
            Pattern p = Pattern.compile(context.getResources().getString(R.string.ddtl_url_regular));
            Matcher m = p.matcher(content);
            while (m.find()) {
                result.add(m.group());
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 判断是否包含超链接
     */
    public static boolean isHasLink(Context context, String content) {
        // Empty or null content returns false before the resource regex is compiled.
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        boolean resultbl = false;
        Pattern p = Pattern.compile(context.getResources().getString(R.string.ddtl_url_regular));
        Matcher m = p.matcher(content);
        resultbl = m.find();
        return resultbl;
    }

    /**
     * 检测内容中的字符
     *
     * @return true 含有换行、制表符或非空白字符 false 不含
     */
    public static boolean isAllBlankChar(final String text) throws PatternSyntaxException {
        // Returns true when the text has a newline, a tab or any non-whitespace character. "  \t"
        // gives true and "   " gives false; a null text throws.
        String regEx = "\\n|\\t|[^\\s]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(text);
        return m.find();
    }


    /**
     * 判断一个字符串是否为空白字符， null、空字符串 或者全都是空白
     */
    public static boolean isBlank(final CharSequence cs) {
        int strLen;
        if (cs == null || (strLen = cs.length()) == 0) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            if (Character.isWhitespace(cs.charAt(i)) == false) {
                return false;
            }
        }
        return true;
    }

    /**
     * 删除语音文件url中所有的amp;
     */
    public static String handleVoiceFileUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            Logger.e(TAG, "url is null");
            return null;
        }
        // Removes every "amp;" occurrence, so "a?x=1&amp;y=2" becomes "a?x=1&y=2".
        String replace = url.replaceAll("amp;", "");
        return replace;
    }

    /**
     * 是否为新的jss
     */
    public static boolean isNewJSS(String url){
        // All three query markers must appear; the order and the position do not matter.
        if (TextUtils.isEmpty(url))
            return false;
        return url.contains("Expires=") && url.contains("AccessKey=") && url.contains("Signature=");
    }

    /**
     * 判断是否为正确的手机号码
     */
    public static boolean isMobileNO(String mobiles) {
        // matches() needs the whole string to be "1" followed by exactly ten digits: "10000000000"
        // passes, while a twelve-digit or "+"-prefixed number fails.
        String telRegex = "[1]\\d{10}";
        if (TextUtils.isEmpty(mobiles)) return false;
        else return mobiles.matches(telRegex);
    }

}
