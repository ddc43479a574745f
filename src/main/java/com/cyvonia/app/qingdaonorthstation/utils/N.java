/*
 * Reports whether the device has a connected active network. It counts as offline when no
 * ConnectivityManager is returned or when there is no active network.
 */
package com.cyvonia.app.qingdaonorthstation.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络工具类
 */
public class N {

    /**
     * 判断是否有网络
     */
    public static boolean checkNet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
