package com.amap.api.maps.model;

/**
 * A plain stand-in for AMap's Marker (the AMap SDK is not served): it keeps the title, snippet,
 * position and object it was given. The map that adds it supplies the info window and removal.
 */
public class Marker {
    private final MarkerOptions options;
    private Object object;

    protected Marker(MarkerOptions options) {
        this.options = options;
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void showInfoWindow() {
    }

    public void hideInfoWindow() {
    }

    public boolean isInfoWindowShown() {
        return false;
    }

    public void remove() {
    }
}
