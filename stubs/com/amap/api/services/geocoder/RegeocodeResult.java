package com.amap.api.services.geocoder;

/** A plain stand-in for AMap's RegeocodeResult (the AMap SDK is not served): the app only names it in its listener. */
public class RegeocodeResult {
}
