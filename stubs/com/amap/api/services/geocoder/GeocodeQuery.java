package com.amap.api.services.geocoder;

/** A plain stand-in for AMap's GeocodeQuery (the AMap SDK is not served): a place name and a city. */
public class GeocodeQuery {
    private final String locationName, city;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getCity() {
        return city;
    }
}
