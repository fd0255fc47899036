// Stand-in for the Baidu map SDK (com.baidu.mapapi.SDKInitializer), written for this project:
// only the members this app calls. Not the vendor's code.
package com.baidu.mapapi;

import android.content.Context;

/** Keeps the application context and the coordinate system chosen for the map APIs. */
public class SDKInitializer {
    private static Context appContext;
    private static CoordType coordType = CoordType.BD09LL;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }

    public static CoordType getCoordType() {
        return coordType;
    }

    /** The context given to initialize, or null before it; used to load icons lazily. */
    public static Context getContext() {
        return appContext;
    }
}
