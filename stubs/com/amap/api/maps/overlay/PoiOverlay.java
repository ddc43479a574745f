package com.amap.api.maps.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain stand-in for AMap's PoiOverlay (the AMap SDK is not served): one marker per PoiItem, with
 * its title and snippet, and the PoiItem as the marker's object.
 */
public class PoiOverlay {
    private final AMap aMap;
    private final List<PoiItem> items;
    private final List<Marker> markers = new ArrayList<>();

    public PoiOverlay(AMap aMap, List<PoiItem> items) {
        this.aMap = aMap;
        this.items = items;
    }

    public void addToMap() {
        for (PoiItem item : items) {
            Marker marker = aMap.addMarker(new MarkerOptions().title(item.getTitle()).snippet(item.getSnippet())
                    .position(new LatLng(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude())));
            marker.setObject(item);
            markers.add(marker);
        }
    }

    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }
}
