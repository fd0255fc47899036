/*
 * Runs the location fragment's timed UI steps by message code. Code 1 refreshes device GPS and
 * re-posts itself after 5000 ms, forming a polling loop. Code 3 shows the track info and schedules
 * code 2, which hides the map info window after 4000 ms.
 */
package com.calnenia.baseui.FragmentLocTrack;

import android.os.Handler;
import android.os.Message;

class LocationHandler extends Handler {
    final FragmentBaiduLocation location;

    LocationHandler(FragmentBaiduLocation location) {
        this.location = location;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage( msg );
        switch ( msg.what ){
            case 1:{
                location.refreshDeviceGps();
                // The loop only ends when pending code 1 messages are removed from refreshHandler.
                location.refreshHandler.sendEmptyMessageDelayed(1, 5000);
                break;
            }
            case 2:{
                location.baiduMap.hideInfoWindow();
                break;
            }
            case 3:{
                location.showTrackInfo();
                location.refreshHandler.sendEmptyMessageDelayed(2,4000);
                break;
            }
        }
    }
}
