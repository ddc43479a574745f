package com.amap.api.services.route;

import android.os.Parcel;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/** A plain stand-in for AMap's BusPath (the AMap SDK is not served): see Path, plus the fare in yuan. */
public class BusPath extends Path {
    /**
     * Only the fare is added, while AMap's BusPath also offers getSteps, getWalkDistance and
     * getBusDistance.
     */
    private final float cost;

    public BusPath(float distance, long duration, List<LatLonPoint> polyline, float cost) {
        super(distance, duration, polyline);
        this.cost = cost;
    }

    private BusPath(Parcel in) {
        super(in);
        cost = in.readFloat();
    }

    public float getCost() {
        return cost;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeFloat(cost);
    }

    public static final Creator<BusPath> CREATOR = new Creator<BusPath>() {
        public BusPath createFromParcel(Parcel in) {
            return new BusPath(in);
        }

        public BusPath[] newArray(int size) {
            return new BusPath[size];
        }
    };
}
