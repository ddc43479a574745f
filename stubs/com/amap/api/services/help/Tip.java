package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

/** A plain stand-in for AMap's input tip (the AMap SDK is not served): a place name, its address and point. */
public class Tip {
    private final String name, address;
    private final LatLonPoint point;

    public Tip(String name, String address, LatLonPoint point) {
        this.name = name;
        this.address = address;
        this.point = point;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
