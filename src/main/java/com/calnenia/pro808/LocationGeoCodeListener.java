/*
 * Geocoder listener for the location fragment. Forward results are only logged. A reverse result
 * that succeeds stores the address on the fragment and posts what 3 to the fragment's handler.
 */
package com.calnenia.pro808;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.calnenia.R;
import com.calnenia.utils.LogUtils;

class LocationGeoCodeListener implements OnGetGeoCoderResultListener {

    final FragmentP808BaiduLocation location;

    LocationGeoCodeListener(FragmentP808BaiduLocation location) {
        this.location = location;
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        LogUtils.logDebug("onGetGeoCodeResult:" + geoCodeResult.getAddress());
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult
                                                  result) {
        // Log the address when a result is present.
        LogUtils.logDebug("onGet1ReverseGeoCodeResult:" + (result == null ? null : result.getAddress()));
        // A null or failed result leaves selectedAddress and selectedPlate untouched and posts
        // nothing.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            //详细地址没有检索到
        } else {
            location.selectedPlate = "";
            location.selectedAddress = "";
            location.selectedAddress = result.getAddress();
            // selectedPlate is the car_address string with the raw address appended.
            location.selectedPlate = (location.getResources().getString(R.string.car_address) + result.getAddress());

            // In LocationHandler, what 3 loads the web GPS view, shows the info window and hides
            // it again 4000 ms later.
            location.handler.sendEmptyMessage(3);
        }
    }
}
