package com.amap.api.services.route;

import android.os.Parcel;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/** A plain stand-in for AMap's BusRouteResult (the AMap SDK is not served): start, target and the paths. */
public class BusRouteResult extends RouteResult {
    /**
     * Paths only, while AMap's BusRouteResult also offers getTaxiCost and getBusQuery.
     */
    private final List<BusPath> paths;

    public BusRouteResult(LatLonPoint startPos, LatLonPoint targetPos, List<BusPath> paths) {
        super(startPos, targetPos);
        this.paths = paths;
    }

    private BusRouteResult(Parcel in) {
        super(in);
        paths = in.createTypedArrayList(BusPath.CREATOR);
    }

    public List<BusPath> getPaths() {
        return paths;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(paths);
    }

    public static final Creator<BusRouteResult> CREATOR = new Creator<BusRouteResult>() {
        public BusRouteResult createFromParcel(Parcel in) {
            return new BusRouteResult(in);
        }

        public BusRouteResult[] newArray(int size) {
            return new BusRouteResult[size];
        }
    };
}
