package com.amap.api.maps.model;

import android.graphics.Bitmap;

/** A plain stand-in for AMap's BitmapDescriptor (the AMap SDK is not served): a bitmap of its own, a resource id or a hue. */
public final class BitmapDescriptor {
    private final Bitmap bitmap;
    private final int resourceId;
    private final float hue;

    BitmapDescriptor(Bitmap bitmap, int resourceId, float hue) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
        this.hue = hue;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
