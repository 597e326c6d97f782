package com.example.is.utils.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音
 */
public class PinYinKit {

    /**
     * Each Chinese character becomes its first pinyin reading in lower case without tone
     * ("张三" gives "zhangsan"); other characters are kept as they are.
     */
    public static String getPingYin(String inputString) throws BadHanyuPinyinOutputFormatCombination {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder output = new StringBuilder();
        for (char c : inputString.toCharArray()) {
            String[] readings = Character.toString(c).matches("[\\u4E00-\\u9FA5]")
                    ? PinyinHelper.toHanyuPinyinStringArray(c, format) : null;
            if (readings != null && readings.length > 0) {
                output.append(readings[0]);
            } else {
                output.append(c);
            }
        }
        return output.toString();
    }
}
