package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

/** A plain stand-in for AMap's CameraUpdateFactory (the AMap SDK is not served). */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(target, zoom);
    }
}
