// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.geocode.GeoCodeResult), written for this
// project: only the members this app calls. Not the vendor's code.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/** Result of a forward geocode (address to position); the app only reads the address. */
public class GeoCodeResult extends SearchResult {
    private final String address;

    GeoCodeResult(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
