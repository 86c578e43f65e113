/*
 * Turns text into pinyin one character at a time, using a pinyin4j format that the constructor
 * sets up once per instance.
 */
package com.zenvafen.app.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Turns Chinese characters into their lower-case pinyin without tones; other characters stay.
 */
public class ChineseToEnglish {

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    public ChineseToEnglish() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public String getPingYin(String text) {
        StringBuilder pinyin = new StringBuilder();
        // Each UTF-16 char is looked up on its own. For example, "北京a1" gives "beijinga1":
        // pinyin4j returns no readings for the letter and the digit, so they are kept as they are.
        // A null text throws at toCharArray.
        for (char c : text.toCharArray()) {
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // The checked format exception is rethrown unchecked, so callers need not catch
                // it.
                throw new IllegalStateException(e);
            }
            // A character with several readings takes only the first one pinyin4j lists.
            pinyin.append(readings != null && readings.length > 0 ? readings[0] : String.valueOf(c));
        }
        return pinyin.toString();
    }
}
