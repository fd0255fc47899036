/*
 * Handles geocoding results for the video fragment: forward results are only logged, while a
 * successful reverse result is stored on the fragment and followed by message 3 to its main
 * handler.
 */
package com.calnenia.pro808;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.calnenia.R;
import com.calnenia.utils.LogUtils;

// 反地理编码回调
class GeoCoderResultListener implements OnGetGeoCoderResultListener {
    final FragmentP808RealVideo video;

    GeoCoderResultListener(FragmentP808RealVideo realVideo) {
        this.video = realVideo;
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        LogUtils.logDebug("onGetGeoCodeResult:" + result.getAddress());
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        LogUtils.logDebug("onGetReverseGeoCodeResult:" + (result == null ? null : result.getAddress()));
        // Null or failed results are ignored, leaving the previous address in place.
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            this.video.addressText = "";
            this.video.webAddress = "";
            // webAddress keeps the bare address, while addressText holds the same address after
            // the localized label.
            this.video.webAddress = result.getAddress();
            this.video.addressText = this.video.getResources().getString(
                    R.string.car_address) + result.getAddress();
            // Sent only after both address fields are set, so the handler reads the new address.
            this.video.mainHandler.sendEmptyMessage(3);
        }
    }
}
