/*
 * Converts Chinese text to pinyin one character at a time through pinyin4j, using one shared
 * converter built eagerly and set to lower case, no tones and v for ü. Full spellings and initials
 * share one loop, which differs only in how much of the first reading it keeps.
 */
package com.cyvonia.app.qingdaonorthstation.custom;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（小写、不带声调，多音字取第一个读音），交给 pinyin4j 完成
 */
public class CharacterParser {

    private static CharacterParser characterParser = new CharacterParser();
    private HanyuPinyinOutputFormat format;

    private CharacterParser() {
        format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // Writes ü as the letter v.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static CharacterParser getInstance() {
        return characterParser;
    }

    /**
     * 全拼，如 "青岛北" → "qingdaobei"
     */
    public String getSelling(String chs) {
        return convert(chs, false);
    }

    /**
     * 首字母，如 "青岛北" → "qdb"
     */
    public String getSellingTwo(String chs) {
        return convert(chs, true);
    }

    private String convert(String chs, boolean initials) {
        StringBuilder buffer = new StringBuilder();
        for (char c : chs.toCharArray()) {
            String[] pinyin = null;
            try {
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            // A character with no reading is copied in lower case, so "北A站" gives "beiazhan" in
            // full. The same thing happens if the format is rejected and pinyin stays null.
            if (pinyin == null || pinyin.length == 0) {
                buffer.append(Character.toLowerCase(c));
            } else {
                buffer.append(initials ? pinyin[0].substring(0, 1) : pinyin[0]);
            }
        }
        return buffer.toString();
    }
}
