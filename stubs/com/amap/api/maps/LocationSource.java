package com.amap.api.maps;

import android.location.Location;

/** A plain stand-in for AMap's LocationSource (the AMap SDK is not served): the app only names its listener type. */
public interface LocationSource {
    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
