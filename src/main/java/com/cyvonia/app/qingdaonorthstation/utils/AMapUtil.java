/*
 * Static helpers that format durations and distances as Chinese text, convert a search-service
 * point to a map coordinate, and test strings for blankness.
 */
package com.cyvonia.app.qingdaonorthstation.utils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * 地图相关的工具方法
 */
public class AMapUtil {

    /** 秒数 → "1小时5分钟" / "12分钟" / "40秒" */
    public static String getFriendlyTime(int second) {
        // Minutes are what is left after whole hours, and leftover seconds are dropped: 3900 gives
        // 1小时5分钟.
        if (second >= 3600) {
            return second / 3600 + "小时" + second % 3600 / 60 + "分钟";
        }
        return second >= 60 ? second / 60 + "分钟" : second + "秒";
    }

    /** 米数 → "12公里" / "3.4公里" / "560米" */
    public static String getFriendlyLength(int length) {
        if (length >= 10000) {
            return length / 1000 + "公里";
        }
        // The one decimal is truncated, not rounded: 3480 gives 3 + "." + 480/100 = 3.4公里, and 999
        // stays 999米.
        return length >= 1000 ? length / 1000 + "." + length % 1000 / 100 + "公里" : length + "米";
    }

    public static LatLng convertToLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    public static boolean IsEmptyOrNullString(String s) {
        return s == null || s.trim().length() == 0;
    }
}
