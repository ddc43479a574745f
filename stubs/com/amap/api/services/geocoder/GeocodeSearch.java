package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.QingdaoPlaces;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain stand-in for AMap's GeocodeSearch (the AMap SDK is not served and its servers cannot be
 * reached). It answers from QingdaoPlaces, later on the main thread, with code 1000; a name not
 * found gives an empty list.
 */
public class GeocodeSearch {

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        handler.post(() -> {
            List<GeocodeAddress> list = new ArrayList<>();
            PoiItem place = QingdaoPlaces.find(query.getLocationName());
            if (place != null) {
                list.add(new GeocodeAddress(place.getLatLonPoint(), place.getSnippet()));
            }
            if (listener != null) {
                listener.onGeocodeSearched(new GeocodeResult(query, list), 1000);
            }
        });
    }
}
