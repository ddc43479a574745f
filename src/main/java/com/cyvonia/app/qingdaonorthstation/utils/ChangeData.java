/*
 * Maps a weekday digit string to its Chinese numeral. Both "0" and "7" give 日 and any other value
 * gives an empty string, while null throws NullPointerException from the switch.
 */
package com.cyvonia.app.qingdaonorthstation.utils;

/**
 * 星期数字转中文
 */
public class ChangeData {

    public static String changeData(String week) {
        switch (week) {
            case "1": return "一";
            case "2": return "二";
            case "3": return "三";
            case "4": return "四";
            case "5": return "五";
            case "6": return "六";
            case "0":
            case "7": return "日";
            default: return "";
        }
    }
}
