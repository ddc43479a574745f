package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the plain stand-in for AMap's search services (not served here): the small list of
 * Qingdao places that geocoding and input tips answer from. Title = name, snippet = address.
 */
public final class QingdaoPlaces {
    private static final Object[][] PLACES = {
            {"青岛站", 36.06431239, 120.31258821, "青岛市市南区泰安路2号"},
            {"青岛北站", 36.1688749, 120.37460625, "青岛市李沧区静乐路1号"},
            {"五四广场", 36.0618, 120.3845, "青岛市市南区东海西路"},
            {"栈桥", 36.0606, 120.3165, "青岛市市南区太平路12号"},
            {"八大关", 36.0553, 120.3520, "青岛市市南区山海关路"},
            {"中山公园", 36.0600, 120.3440, "青岛市市南区文登路28号"},
            {"台东步行街", 36.0863, 120.3505, "青岛市市北区台东三路"},
            {"青岛啤酒博物馆", 36.0860, 120.3430, "青岛市市北区登州路56号"},
            {"中国海洋大学", 36.0640, 120.3370, "青岛市市南区鱼山路5号"},
            {"崂山风景区", 36.1440, 120.6300, "青岛市崂山区"},
            {"青岛胶东国际机场", 36.3622, 120.0883, "青岛市胶州市"},
            {"市南区", 36.0669, 120.3826, "青岛市市南区"},
            {"市北区", 36.0870, 120.3747, "青岛市市北区"},
            {"李沧区", 36.1450, 120.4328, "青岛市李沧区"},
            {"崂山区", 36.1072, 120.4688, "青岛市崂山区"},
            {"城阳区", 36.3073, 120.3963, "青岛市城阳区"},
            {"黄岛区", 35.9608, 120.1980, "青岛市黄岛区"},
            {"即墨", 36.3893, 120.4473, "青岛市即墨区"},
            {"胶州", 36.2644, 120.0335, "青岛市胶州市"},
            {"平度", 36.7868, 119.9597, "青岛市平度市"},
            {"莱西", 36.8887, 120.5177, "青岛市莱西市"},
    };

    private QingdaoPlaces() {
    }

    private static PoiItem item(int i) {
        Object[] p = PLACES[i];
        return new PoiItem(String.valueOf(i), new LatLonPoint((Double) p[1], (Double) p[2]), (String) p[0], (String) p[3]);
    }

    /** The place of that name, or else the place with the longest name the text contains; null if none. */
    public static PoiItem find(String text) {
        int best = -1;
        for (int i = 0; text != null && i < PLACES.length; i++) {
            String name = (String) PLACES[i][0];
            if (name.equals(text)) {
                return item(i);
            }
            if (text.contains(name) && (best < 0 || name.length() > ((String) PLACES[best][0]).length())) {
                best = i;
            }
        }
        return best < 0 ? null : item(best);
    }

    /** The places whose name contains the keyword. */
    public static List<PoiItem> tips(String keyword) {
        List<PoiItem> items = new ArrayList<>();
        for (int i = 0; keyword != null && !keyword.isEmpty() && i < PLACES.length; i++) {
            if (((String) PLACES[i][0]).contains(keyword)) {
                items.add(item(i));
            }
        }
        return items;
    }

    /** The straight-line distance in metres. */
    public static float distance(LatLonPoint a, LatLonPoint b) {
        double la1 = Math.toRadians(a.getLatitude()), la2 = Math.toRadians(b.getLatitude());
        double dLa = la2 - la1, dLo = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return (float) (2 * 6371000 * Math.asin(Math.sqrt(h)));
    }
}
