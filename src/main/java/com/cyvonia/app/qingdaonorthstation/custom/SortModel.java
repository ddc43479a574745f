/*
 * Stores a station name with its sort letter: the upper-cased first letter of its full pinyin, or
 * "#" when the name is empty or starts with anything outside A to Z, such as a digit.
 */
package com.cyvonia.app.qingdaonorthstation.custom;

/**
 * 站名及其拼音首字母（A-Z，其他为 "#"）
 */
public class SortModel {

    private String name;
    private String sortLetters;

    public SortModel(String name) {
        this.name = name;
        String pinyin = CharacterParser.getInstance().getSelling(name);
        String letter = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";
        this.sortLetters = letter.matches("[A-Z]") ? letter : "#";
    }

    public String getName() {
        return name;
    }

    public String getSortLetters() {
        return sortLetters;
    }
}
