/*
 * Holds app-wide values: a device registration id, and the fixed weather query address that
 * getWeather returns.
 */
package com.cyvonia.app.qingdaonorthstation.utils;

/**
 * 常量
 */
public class Constants {

    /**
     * 设备注册号（未接入推送时为空）
     */
    public static final String REGID = "";

    /**
     * 青岛天气查询地址
     */
    public static String getWeather() {
        return "http://op.juhe.cn/onebox/weather/query?cityname=%E9%9D%92%E5%B2%9B";
    }
}
