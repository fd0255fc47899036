/*
 * Runs the video fragment's timed map work by message code. Code 1 polls every 5 seconds. Code 3
 * shows the current position and its card, then hides the card 4 seconds later through code 2.
 * Code 5 draws the track, and code 6 polls the upload flag.
 */
package com.calnenia.pro808;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.calnenia.R;
import com.calnenia.utils.LogUtils;

class RealVideoHandler extends Handler {
    final FragmentP808RealVideo video;

    RealVideoHandler(FragmentP808RealVideo realVideo) {
        this.video = realVideo;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1:
                // Entities reload only on the native map, but the 5 second poll is rescheduled
                // either way, so it keeps running after a switch to the web map.
                if (this.video.mapType == 0) {
                    this.video.reloadGpsEntities();
                }
                this.video.mainHandler.sendEmptyMessageDelayed(1, 5000);
                return;
            case 2:
                this.video.baiduMap.hideInfoWindow();
                return;
            case 3:
                // Longitude is passed before latitude, both as strings.
                this.video.loadWebGps("" + this.video.currentLatLng.longitude, "" + this.video.currentLatLng.latitude);
                this.video.showTrackInfo();
                this.video.mainHandler.sendEmptyMessageDelayed(2, 4000);
                return;
            case 5:
                LogUtils.logDebug("UPDATE_DRAW_FILE:" + this.video.trackPoints.size());
                this.video.drawTrack();
                return;
            case 6:
                LogUtils.logDebug("UPDATE_TEXT_SUCCESS" + FragmentP808RealVideo.stateFlag);
                if (FragmentP808RealVideo.stateFlag) {
                    Toast.makeText(this.video.getActivity(), this.video.getResources().getString(R.string.uploading_success), Toast.LENGTH_SHORT).show();
                    // Removing pending code 6 messages keeps any other queued check from toasting
                    // again.
                    this.video.mainHandler.removeMessages(6);
                    return;
                }
                // Checks again every 5 seconds until stateFlag turns true, then toasts once and
                // stops.
                this.video.mainHandler.sendEmptyMessageDelayed(6, 5000);
                return;
            default:
                return;
        }
    }
}
