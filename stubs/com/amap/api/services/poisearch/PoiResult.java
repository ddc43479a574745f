package com.amap.api.services.poisearch;

/** A plain stand-in for AMap's PoiResult (the AMap SDK is not served): the app only declares a field of this type. */
public class PoiResult {
}
