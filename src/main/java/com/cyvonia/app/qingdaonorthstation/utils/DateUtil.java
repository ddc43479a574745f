/*
 * Parses clock-time and calendar-date strings through one helper that builds a new
 * SimpleDateFormat on every call, so no formatter is shared between threads. Text that does not
 * match the pattern returns the epoch Date(0) instead of a ParseException.
 */
package com.cyvonia.app.qingdaonorthstation.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtil {

    /**
     * "HH:mm" 时刻转为 Date
     */
    public static Date stringToDate(String time) {
        return parse("HH:mm", time);
    }

    /**
     * "yyyy-MM-dd" 日期转为 Date
     */
    public static Date dateToDate(String date) {
        return parse("yyyy-MM-dd", date);
    }

    private static Date parse(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern).parse(text);
        } catch (ParseException e) {
            return new Date(0);
        }
    }
}
