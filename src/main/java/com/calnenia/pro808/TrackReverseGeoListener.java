/*
 * Geocoder listener for the track fragment that only logs. Forward results log their address.
 * Reverse results log the track point count and the address, or null when there is no result.
 */
package com.calnenia.pro808;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.calnenia.utils.LogUtils;

//编码结果监听器
class TrackReverseGeoListener implements OnGetGeoCoderResultListener {

    final FragmentP808BaiduLocTrack track;

    TrackReverseGeoListener(FragmentP808BaiduLocTrack track) {
        this.track = track;
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        LogUtils.logDebug("onGetGeoCodeResult:" + result.getAddress());
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        LogUtils.logDebug("onGetReverseGeoCodeResult:" + track.trackPoints.size());
        // The null check guards only the log; a null result is then caught by the error test
        // below.
        LogUtils.logDebug("onGetReverseGeoCodeResult:" + (result == null ? null : result.getAddress()));
        // Neither branch changes the fragment's state.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            //详细地址没有检索到
        } else {
            if (!result.getAddress().equals(track.lastAddress)) {
            }
        }
    }
}
