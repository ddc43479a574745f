package com.amap.api.maps.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.Path;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the plain stand-in for AMap's route overlays (the AMap SDK is not served). It declares
 * every method the app's overlays override; addToMap adds a marker "起点" for the start and "终点"
 * for the end (with the start and end icons, which may be null), zoomToSpan moves the camera over
 * the path.
 */
public abstract class RouteOverlay {
    protected final Context mContext;
    protected final AMap mAMap;
    protected final Path path;
    protected final LatLonPoint startPoint, endPoint;
    private final List<Marker> markers = new ArrayList<>();

    protected RouteOverlay(Context context, AMap aMap, Path path, LatLonPoint start, LatLonPoint end) {
        mContext = context;
        mAMap = aMap;
        this.path = path;
        startPoint = start;
        endPoint = end;
    }

    protected int getWalkColor() {
        return Color.parseColor("#6db74d");
    }

    protected float getRouteWidth() {
        return 18f;
    }

    protected BitmapDescriptor getStartBitmapDescriptor() {
        return null;
    }

    protected BitmapDescriptor getEndBitmapDescriptor() {
        return null;
    }

    protected BitmapDescriptor getWalkBitmapDescriptor() {
        return null;
    }

    protected BitmapDescriptor getDriveBitmapDescriptor() {
        return null;
    }

    /**
     * Adds just the two end markers, while AMap's route overlays also draw the route line itself.
     */
    public void addToMap() {
        add(startPoint, "起点", getStartBitmapDescriptor());
        add(endPoint, "终点", getEndBitmapDescriptor());
    }

    private void add(LatLonPoint point, String title, BitmapDescriptor icon) {
        if (point != null) {
            markers.add(mAMap.addMarker(new MarkerOptions().position(new LatLng(point.getLatitude(),
                    point.getLongitude())).title(title).icon(icon)));
        }
    }

    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    /**
     * Frames start and end only, unlike AMap's, which bounds the whole path; zoom is
     * log2(360/span) clamped to 3–17, so 0.1° gives about 11.8.
     */
    public void zoomToSpan() {
        if (startPoint == null || endPoint == null) {
            return;
        }
        double span = Math.max(Math.abs(startPoint.getLatitude() - endPoint.getLatitude()),
                Math.abs(startPoint.getLongitude() - endPoint.getLongitude()));
        float zoom = span <= 0 ? 17 : (float) Math.max(3, Math.min(17, Math.log(360 / span) / Math.log(2)));
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng((startPoint.getLatitude()
                + endPoint.getLatitude()) / 2, (startPoint.getLongitude() + endPoint.getLongitude()) / 2), zoom));
    }
}
