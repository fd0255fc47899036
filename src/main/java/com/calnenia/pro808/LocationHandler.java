/*
 * Message handler for the location fragment; it runs on the looper of the thread that constructs
 * it. What 1 and what 6 repost themselves every 5000 ms, so each works as a poll until it is
 * removed or its condition is met. What 3 shows an info window and queues what 2 to hide it 4000
 * ms later. What 7 starts a reverse-geocode for a map position. Values other than 1, 2, 3, 5, 6
 * and 7 are ignored.
 */
package com.calnenia.pro808;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.calnenia.R;
import com.calnenia.utils.LogUtils;

class LocationHandler extends Handler {
  final FragmentP808BaiduLocation location;

  LocationHandler(FragmentP808BaiduLocation location) {
    this.location = location;
  }

  @Override public void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what) {
      case 1:
        location.refreshDevices();
        // What 1 reposts itself, so the devices refresh every 5000 ms after the first message.
        location.handler.sendEmptyMessageDelayed(1, 5000);
        break;
      case 2:
        location.baiduMap.hideInfoWindow();
        break;
      case 3:
        location.loadWebGps(location.lonText, location.latText);
        location.showInfoWindow();
        location.handler.sendEmptyMessageDelayed(2, 4000);
        break;
      case 5:
        LogUtils.logDebug("UPDATE_DRAW_FILE:" + location.trackPoints.size());
        location.drawTrack();
        break;
      case 6:
        LogUtils.logDebug("UPDATE_TEXT_SUCCESS" + FragmentP808BaiduLocation.pullActive);
        // The success toast appears only once pullActive is true; until then what 6 is queued
        // again every 5000 ms.
        if (FragmentP808BaiduLocation.pullActive) {
          Toast.makeText(location.getActivity(), location.getResources().getString(R.string
              .uploading_success), Toast.LENGTH_SHORT).show();
          location.handler.removeMessages(6);
        } else {
          location.handler.sendEmptyMessageDelayed(6,5000);
        }
        break;
      case 7:

        Bundle data = msg.getData();

        if (null != data) {
          // What 7 expects a MapStatus stored under the key "data"; a missing bundle or status
          // ends the case silently.
          MapStatus status = data.getParcelable("data");
          if (status != null) {
            Log.i("onMapStatusChangeFinish", status.toString());
            MapStatusGeoCodeListener
                listener = new MapStatusGeoCodeListener(this, status);
            // Installs a new listener that holds this status, so the reverse result can label that
            // exact target position.
            location.geoCoder.setOnGetGeoCodeResultListener(listener);
            location.reverseGeoOption.location(new LatLng(status.target.latitude,
                status.target.longitude));
            location.geoCoder.reverseGeoCode(location.reverseGeoOption);
          }
        }
        break;
    }
  }
}
