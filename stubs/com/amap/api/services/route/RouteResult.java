package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;

/** Part of the plain stand-in for AMap's route search (the AMap SDK is not served): a result's start and target. */
public abstract class RouteResult implements Parcelable {
    private final LatLonPoint startPos, targetPos;

    RouteResult(LatLonPoint startPos, LatLonPoint targetPos) {
        this.startPos = startPos;
        this.targetPos = targetPos;
    }

    RouteResult(Parcel in) {
        this(LatLonPoint.CREATOR.createFromParcel(in), LatLonPoint.CREATOR.createFromParcel(in));
    }

    public LatLonPoint getStartPos() {
        return startPos;
    }

    public LatLonPoint getTargetPos() {
        return targetPos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        startPos.writeToParcel(dest, flags);
        targetPos.writeToParcel(dest, flags);
    }
}
