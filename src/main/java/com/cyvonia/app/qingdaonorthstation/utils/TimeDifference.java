/*
 * Converts "yyyy-MM-dd HH:mm" strings to epoch milliseconds and computes the stop between an
 * arrival clock time and a departure clock time.
 */
package com.cyvonia.app.qingdaonorthstation.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 时间差工具类
 */
public class TimeDifference {

    /**
     * "yyyy-MM-dd HH:mm" 转为毫秒
     */
    public static long TimeToLong(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime();
        } catch (ParseException e) {
            // Unparseable text yields 0 rather than an exception.
            return 0L;
        }
    }

    /**
     * 到站 end 与发车 start（"HH:mm"）之间的停留时间，如 "5分"
     */
    public static String getTimeDifference(String start, String end) {
        // Both times parse onto the same day, so a departure after midnight gives a negative value
        // and one day is added: arrival 23:58 and departure 00:03 give -1435 + 1440 = 5分.
        long minutes = (DateUtil.stringToDate(start).getTime() - DateUtil.stringToDate(end).getTime()) / 60000;
        if (minutes < 0) {
            minutes += 24 * 60;
        }
        return minutes + "分";
    }
}
