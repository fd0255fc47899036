// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.MyLocationConfiguration), written for this
// project: only the members this app calls. Not the vendor's code.
package com.baidu.mapapi.map;

/** Settings of the "my location" layer; the app only uses the mode type. */
public class MyLocationConfiguration {
    public enum LocationMode {
        NORMAL,
        FOLLOWING,
        COMPASS
    }
}
