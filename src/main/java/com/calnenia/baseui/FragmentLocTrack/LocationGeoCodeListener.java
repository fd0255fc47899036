/*
 * Receives Baidu geocoding results for the location fragment. Forward results are only logged. A
 * valid reverse result is stored in deviceAddress behind the 地址: label, and refreshHandler is then
 * asked to display it.
 */
package com.calnenia.baseui.FragmentLocTrack;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.calnenia.utils.LogUtils;

class LocationGeoCodeListener implements OnGetGeoCoderResultListener {
    final FragmentBaiduLocation location;

    LocationGeoCodeListener(FragmentBaiduLocation location) {
        this.location = location;
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        LogUtils.logDebug("onGetGeoCodeResult:" + geoCodeResult.getAddress());
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        LogUtils.logDebug("onGetReverseGeoCodeResult:" + (reverseGeoCodeResult == null ? null : reverseGeoCodeResult.getAddress()));
        // A null or failed reverse result returns early and leaves the previous deviceAddress
        // unchanged.
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }
        location.deviceAddress = "";
        location.deviceAddress = "地址:" + reverseGeoCodeResult.getAddress();
        LogUtils.logDebug("onGetGeoCodeResult:" + reverseGeoCodeResult.getAddress());
        // Message 3, which LocationHandler handles by showing the track info and hiding the window
        // 4000 ms later.
        location.refreshHandler.sendEmptyMessage(3);
    }
}
