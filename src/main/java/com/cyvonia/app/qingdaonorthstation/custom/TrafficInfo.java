/*
 * Holds one app's icon, label and package, plus the byte counts it has received and sent.
 */
package com.cyvonia.app.qingdaonorthstation.custom;

import android.graphics.drawable.Drawable;

/**
 * 一个应用的流量：接收与发送的字节数
 */
public class TrafficInfo {

    public Drawable icon;
    public String appName;
    public String packageName;
    public long rx;
    public long tx;
}
