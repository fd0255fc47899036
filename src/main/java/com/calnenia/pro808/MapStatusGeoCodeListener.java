/*
 * Reverse-geocode listener created by LocationHandler for one map status. It fills the fragment's
 * location label with a description of that status's target position. The label's tag always
 * receives the target as a LatLng, so the coordinates stay on the view whether or not the lookup
 * succeeded.
 */
package com.calnenia.pro808;

import android.util.Log;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

class MapStatusGeoCodeListener implements OnGetGeoCoderResultListener {
  final LocationHandler handler;
  final MapStatus status;

  MapStatusGeoCodeListener(LocationHandler handler, MapStatus status) {
    this.handler = handler;
    this.status = status;
  }

  @Override public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

  }

  @Override public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
    // When the result is null or failed, the label falls back to the raw coordinates instead of a
    // description.
    if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
      // 详细地址没有检索到
      handler.location.loc_name_v.setTag(new LatLng(status.target.latitude,
          status.target.longitude));
      // The label shows longitude before latitude, using the target taken from the captured status
      // rather than from the result.
      handler.location.loc_name_v.setText("经度:"
          + status.target.longitude
          + " 纬度:"
          + status.target.latitude);
    } else {
      Log.i("onMapStatusChangeFinish", result.toString());
      // Success shows the semantic description of the place, not the full address.
      String address = result.getSematicDescription();
      handler.location.loc_name_v.setTag(new LatLng(status.target.latitude, status.target.longitude));
      handler.location.loc_name_v.setText(address);
    }
  }
}
