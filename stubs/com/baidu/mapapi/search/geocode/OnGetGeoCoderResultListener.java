// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener),
// written for this project: only the members this app calls. Not the vendor's code.
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
