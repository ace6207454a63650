/*
 * Converts text to lowercase, toneless pinyin one character at a time, giving either each
 * character's whole spelling or only its first letter. Both public methods share one loop that
 * builds the format once per call. Characters for which pinyin4j has no reading are copied
 * unchanged.
 */
package jd.cdyjy.jimcore.core.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin of a name, for sorting and searching contacts (pinyin4j): the whole spelling, or the
 * first letters. Other characters stay as they are.
 */
public class PinyinUtils {

    public static String getPingYin(String text) {
        return convert(text, false);
    }

    public static String getFirstSpell(String text) {
        return convert(text, true);
    }

    private static String convert(String text, boolean firstLetters) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder result = new StringBuilder();
        // A null text throws here, and an empty one yields an empty result.
        for (char c : text.toCharArray()) {
            String[] spellings = null;
            try {
                spellings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                LogUtils.d("PinyinUtils", e.toString());
            }
            // A character with several readings uses only the first one. If pinyin4j returns
            // {"zhong","chong"}, the whole spelling appends "zhong" and the first-letter form
            // appends "z"; a null or empty array appends the character itself.
            if (spellings != null && spellings.length > 0) {
                result.append(firstLetters ? spellings[0].substring(0, 1) : spellings[0]);
            } else {
                result.append(c);
            }
        }
        return result.toString();
    }
}
