package com.amap.api.maps;

/** A plain stand-in for AMap's UiSettings (the AMap SDK is not served): it keeps the settings, the map draws no controls. */
public class UiSettings {
    private boolean zoomControls = true, compass, scaleControls;
    private int logoPosition;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControls = enabled;
    }

    public void setLogoPosition(int position) {
        logoPosition = position;
    }
}
