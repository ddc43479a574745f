package com.amap.api.location;

/** A plain stand-in for AMap's AMapLocationListener (the AMap SDK is not served). */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
