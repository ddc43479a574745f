package com.amap.api.services.route;

import android.os.Parcel;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/** A plain stand-in for AMap's WalkPath (the AMap SDK is not served): see Path. */
public class WalkPath extends Path {

    public WalkPath(float distance, long duration, List<LatLonPoint> polyline) {
        super(distance, duration, polyline);
    }

    private WalkPath(Parcel in) {
        super(in);
    }

    public static final Creator<WalkPath> CREATOR = new Creator<WalkPath>() {
        public WalkPath createFromParcel(Parcel in) {
            return new WalkPath(in);
        }

        public WalkPath[] newArray(int size) {
            return new WalkPath[size];
        }
    };
}
