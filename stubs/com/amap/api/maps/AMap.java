/*
 * Imitates the map controller by keeping markers, circles, camera and listeners in memory and
 * showing each marker as a text row on its MapView, whose taps drive the marker, info-window and
 * map-click callbacks.
 */
package com.amap.api.maps;

import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain stand-in for AMap's map controller (the AMap SDK is not served). It keeps the markers,
 * circles, camera and listeners, shows the markers on its MapView and calls the listeners back:
 * a marker tap goes to the marker-click listener (when that answers false, the info window opens),
 * an info-window tap to the info-window listener, a tap on the map to the map-click listener.
 */
public class AMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<CircleOptions> circles = new ArrayList<>();
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private boolean trafficEnabled;
    private LatLng target;
    private float zoom;

    AMap(MapView view) {
        this.view = view;
        view.setOnClickListener(v -> {
            if (mapClickListener != null) {
                // Passes the last camera target rather than the tapped point as AMap does, because
                // the stub has no map coordinates to read from a tap.
                mapClickListener.onMapClick(target);
            }
        });
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setTrafficEnabled(boolean enabled) {
        // Only stored here; no traffic layer is drawn, unlike AMap.
        trafficEnabled = enabled;
    }

    public void moveCamera(CameraUpdate update) {
        target = update.target;
        zoom = update.zoom;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /**
     * Returns nothing here, unlike AMap, whose addCircle returns a Circle.
     */
    public void addCircle(CircleOptions options) {
        circles.add(options);
    }

    /** The markers now on the map, in the order they were added. */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    public void clear() {
        for (Marker marker : new ArrayList<>(markers)) {
            marker.remove();
        }
        circles.clear();
    }

    public Marker addMarker(MarkerOptions options) {
        final TextView row = new TextView(view.getContext());
        row.setText(options.getTitle() != null ? options.getTitle() : "●");
        row.setPadding(16, 16, 16, 16);
        Marker marker = new Marker(options) {
            private View window;

            @Override
            public void showInfoWindow() {
                hideInfoWindow();
                Marker self = this;
                window = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(self);
                if (window == null && infoWindowAdapter != null) {
                    window = infoWindowAdapter.getInfoContents(self);
                }
                if (window == null) {
                    TextView text = new TextView(view.getContext());
                    text.setText(getSnippet() == null ? getTitle() : getTitle() + "\n" + getSnippet());
                    window = text;
                }
                window.setOnClickListener(v -> {
                    if (infoWindowClickListener != null) {
                        infoWindowClickListener.onInfoWindowClick(self);
                    }
                });
                view.addView(window, view.indexOfChild(row) + 1);
            }

            @Override
            public void hideInfoWindow() {
                if (window != null) {
                    view.removeView(window);
                    window = null;
                }
            }

            @Override
            public boolean isInfoWindowShown() {
                return window != null;
            }

            @Override
            public void remove() {
                hideInfoWindow();
                view.removeView(row);
                markers.remove(this);
            }
        };
        row.setOnClickListener(v -> {
            if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                marker.showInfoWindow();
            }
        });
        markers.add(marker);
        view.addView(row);
        return marker;
    }
}
