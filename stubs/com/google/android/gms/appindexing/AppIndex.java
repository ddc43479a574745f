package com.google.android.gms.appindexing;

/** A plain stand-in for Google's app indexing API (play-services-appindexing is not served): only what the app calls. */
public final class AppIndex {
    public static final Object API = new Object();

    private AppIndex() {
    }
}
