package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/** A plain stand-in for AMap's GeocodeAddress (the AMap SDK is not served): a point and its address. */
public class GeocodeAddress {
    private final LatLonPoint point;
    private final String formatAddress;

    public GeocodeAddress(LatLonPoint point, String formatAddress) {
        this.point = point;
        this.formatAddress = formatAddress;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getFormatAddress() {
        return formatAddress;
    }
}
