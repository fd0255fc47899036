/*
 * Geocoder listener for the track fragment. Forward results are only logged. A reverse result that
 * succeeds updates lastAddress and addressText only when the address differs from the previous
 * one.
 */
package com.calnenia.pro808;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.calnenia.R;
import com.calnenia.utils.LogUtils;

class TrackGeoCodeListener implements OnGetGeoCoderResultListener {

    final FragmentP808BaiduLocTrack track;

    TrackGeoCodeListener(FragmentP808BaiduLocTrack track) {
        this.track = track;
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        LogUtils.logDebug("onGetGeoCodeResult:" + result.getAddress());
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // result may be null here; it is logged only when present and checked again below.
        LogUtils.logDebug("onGetReverseGeoCodeResult:" + track.trackPoints.size());
        LogUtils.logDebug("onGetReverseGeoCodeResult:" + (result == null ? null : result.getAddress()));
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {

        } else {
            // Skips work when the address repeats; a null lastAddress never equals the new
            // address, so the first success is always stored.
            if (!result.getAddress().equals(track.lastAddress)) {
                track.lastAddress = result.getAddress();
                // addressText is the car_address string followed by the new address.
                track.addressText = (track.getResources().getString(R.string.car_address) + track.lastAddress);
            }
        }
    }
}
