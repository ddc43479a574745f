package com.amap.api.location;

import android.location.Location;

/** A plain stand-in for AMap's AMapLocation (the AMap SDK is not served): a fix with its city and address. */
public class AMapLocation extends Location {
    private final String city, address;

    public AMapLocation(double latitude, double longitude, String city, String address) {
        super("stand-in");
        setLatitude(latitude);
        setLongitude(longitude);
        this.city = city;
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }
}
