package com.amap.api.maps.model;

/** A plain stand-in for AMap's CircleOptions (the AMap SDK is not served). */
public class CircleOptions {
    /**
     * Kept but never read back, while AMap's CircleOptions also offers getters such as getCenter.
     */
    private LatLng center;
    private double radius;
    private int strokeColor, fillColor;
    private float strokeWidth;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public CircleOptions fillColor(int color) {
        fillColor = color;
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        strokeWidth = width;
        return this;
    }
}
