/*
 * Draws a driving route on the map through the library's DrivingRouteOverlay base class, which
 * plots the given DrivePath between a start point and an end point. This subclass supplies the
 * styling hooks: the walking-segment colour, the line width, and the start, end and driving marker
 * icons. Every icon hook follows the same steps: decode a drawable with the Context kept from the
 * constructor, wrap it in a BitmapDescriptor, then recycle the decoded bitmap. Any exception is
 * printed, and the hook returns null, so the base class gets no icon for that marker.
 */
package com.cyvonia.app.qingdaonorthstation.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.cyvonia.app.qingdaonorthstation.R;

public class DriverRoute extends DrivingRouteOverlay {

    public static final String TAG = "DriverRoute";
    /**
     * Set only after the superclass constructor has finished; every icon hook reads resources
     * through it.
     */
    private Context context;
    /**
     * One field per icon hook, overwritten on each call and recycled before that call returns.
     */
    private Bitmap bitmapA, bitmapB, bitmapC;

    public DriverRoute(Context context, AMap aMap, DrivePath path,
            LatLonPoint latLonPoint,
            LatLonPoint latLonPoint2) {
        super(context, aMap, path, latLonPoint, latLonPoint2);
        this.context = context;
    }

    @Override
    protected int getWalkColor() {
        // The same walking colour literal as the bus and walk overlays, parsed on every call.
        return Color.parseColor("#1d9ff1");
    }

    @Override
    protected float getRouteWidth() {
        return 9;
    }

    @Override
    protected BitmapDescriptor getStartBitmapDescriptor() {
        BitmapDescriptor bitmapDescriptor = null;
        try {
            bitmapA = BitmapFactory
                    .decodeResource(context.getResources(), R.drawable.dir_start);
            bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmapA);
            // Recycled only after fromBitmap has used it, so the descriptor is created from a live
            // bitmap.
            bitmapA.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmapDescriptor;

    }

    @Override
    protected BitmapDescriptor getEndBitmapDescriptor() {
        BitmapDescriptor bitmapDescriptor = null;
        try {
            bitmapB = BitmapFactory.decodeResource(context.getResources(), R.drawable.dir_end);
            bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmapB);
            bitmapB.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmapDescriptor;

    }

    @Override
    protected BitmapDescriptor getDriveBitmapDescriptor() {
        BitmapDescriptor bitmapDescriptor = null;
        try {
            // Driving-segment markers come from the bg_transparent drawable rather than a
            // direction icon.
            bitmapC = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.bg_transparent);
            bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmapC);
            bitmapC.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmapDescriptor;
    }
}
