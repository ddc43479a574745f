/*
 * Wraps Log.i behind the public isDebug switch, so setting it false at run time silences info
 * logging.
 */
package com.cyvonia.app.qingdaonorthstation.utils;

import android.util.Log;

/**
 * Log 工具类
 */
public class L {

    public static boolean isDebug = true;

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, msg);
        }
    }
}
