package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

/** A plain stand-in for AMap's camera move (the AMap SDK is not served): a target and a zoom. */
public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
