package com.amap.api.services.route;

import android.os.Parcel;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/** A plain stand-in for AMap's DrivePath (the AMap SDK is not served): see Path. */
public class DrivePath extends Path {

    public DrivePath(float distance, long duration, List<LatLonPoint> polyline) {
        super(distance, duration, polyline);
    }

    private DrivePath(Parcel in) {
        super(in);
    }

    public static final Creator<DrivePath> CREATOR = new Creator<DrivePath>() {
        public DrivePath createFromParcel(Parcel in) {
            return new DrivePath(in);
        }

        public DrivePath[] newArray(int size) {
            return new DrivePath[size];
        }
    };
}
