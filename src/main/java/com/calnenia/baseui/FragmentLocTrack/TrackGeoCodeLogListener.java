/*
 * Receives reverse-geocoding results for the track fragment and also redraws them. It rejects
 * null, failed or address-less results. When the address changes, it updates trackDeviceNum and
 * trackDate and redraws the info without an info window.
 */
package com.calnenia.baseui.FragmentLocTrack;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.calnenia.utils.LogUtils;

class TrackGeoCodeLogListener implements OnGetGeoCoderResultListener {
    final FragmentBaiduLocTrack track;

    TrackGeoCodeLogListener(FragmentBaiduLocTrack track) {
        this.track = track;
    }


    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        LogUtils.logDebug("onGetGeoCodeResult:" + geoCodeResult.getAddress());
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        LogUtils.logDebug("onGetReverseGeoCodeResult:" + track.trackPoints.size());
        // The extra null check on the address keeps the equals call below from throwing.
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR
                || reverseGeoCodeResult.getAddress() == null) {
            return;
        }
        LogUtils.logDebug("onGetReverseGeoCodeResult:" + reverseGeoCodeResult.getAddress());
        if( reverseGeoCodeResult.getAddress().equals(track.trackDeviceNum) == false){
            track.trackDeviceNum = reverseGeoCodeResult.getAddress();
            track.trackDate = "地址:"+track.trackDeviceNum;
            // The redraw runs only on a changed address, so repeated results for the same place
            // cause no refresh.
            track.showTrackInfoWithoutWindow();
        }
    }
}
