/*
 * Builds one traffic entry for each installed app. The icon, label and package come from the
 * package manager, and the byte counts come from the platform's per-uid traffic counters.
 */
package com.cyvonia.app.qingdaonorthstation.custom;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取已安装应用的流量（TrafficStats，按应用的 uid）
 */
public class TrafficInfoProvider {

    private PackageManager pm;

    public TrafficInfoProvider(Context context) {
        pm = context.getPackageManager();
    }

    public List<TrafficInfo> getTrafficInfos() {
        List<TrafficInfo> trafficInfos = new ArrayList<>();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            TrafficInfo trafficInfo = new TrafficInfo();
            trafficInfo.icon = info.loadIcon(pm);
            trafficInfo.appName = info.loadLabel(pm).toString();
            trafficInfo.packageName = info.packageName;
            // The counters return a negative value when unsupported, and max turns that into 0
            // bytes; apps that share a uid each show that uid's full total.
            trafficInfo.rx = Math.max(0, TrafficStats.getUidRxBytes(info.uid));
            trafficInfo.tx = Math.max(0, TrafficStats.getUidTxBytes(info.uid));
            trafficInfos.add(trafficInfo);
        }
        return trafficInfos;
    }
}
