package com.amap.api.services.poisearch;

/** A plain stand-in for AMap's PoiSearch (the AMap SDK is not served): the app only declares fields of these types. */
public class PoiSearch {
    public static class Query {
    }
}
