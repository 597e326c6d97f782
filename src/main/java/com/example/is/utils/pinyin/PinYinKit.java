/*
 * Converts a string to lowercase, tone-less pinyin with pinyin4j, one character at a time.
 * Characters in U+4E00..U+9FA5 become their first listed reading and everything else is copied as
 * is, so "中A" gives "zhongA".
 */
package com.example.is.utils.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（小写、无声调），其他字符原样保留
 */
public class PinYinKit {

    public static String getPingYin(String input) throws BadHanyuPinyinOutputFormatCombination {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder sb = new StringBuilder();
        // Null input gives an empty string.
        if (input == null) {
            return "";
        }
        for (char c : input.toCharArray()) {
            // A character with several readings keeps only the first; a null or empty array from
            // pinyin4j falls back to the character itself.
            String[] pinyin = Character.toString(c).matches("[\\u4E00-\\u9FA5]")
                    ? PinyinHelper.toHanyuPinyinStringArray(c, format) : null;
            sb.append(pinyin != null && pinyin.length > 0 ? pinyin[0] : Character.toString(c));
        }
        return sb.toString();
    }
}
