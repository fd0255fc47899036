/*
 * Message handler for the track fragment. What 1 shows the info window, and what 2 stops playback
 * and loads the points into mapManager. What 3 advances the playback display one point at a time.
 * At the end of the track, what 3 resets playback and clears pending what 3 and what 1 messages.
 * Other values are ignored.
 */
package com.calnenia.pro808;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.calnenia.utils.LogUtils;

class TrackHandler extends Handler {

    final FragmentP808BaiduLocTrack track;

    TrackHandler(FragmentP808BaiduLocTrack track) {
        this.track = track;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                track.showTrackInfoWindow();
                break;
            case 2:
                //加载所有标注
                track.mapManager.setPlaying(false);
                track.mapManager.setTrack(track.trackPoints, track.sortType);
                break;
            case 3:
                LogUtils.logDebug("list:" + track.tracks.size() + "getPointIndex:" + track.mapManager.getPointIndex());
                // What 3 does nothing unless the track has points and mapManager reports playback
                // is running.
                if (track.tracks.size() != 0 && track.mapManager.isPlaying()) {
                    // With 10 tracks, indices 0 through 7 update and refresh; index 8 takes the
                    // else branch and ends playback.
                    if (track.mapManager.getPointIndex() < track.tracks.size() - 2) {
                        track.updateTrackInfo(track.getContext(), track.tracks.get
                                (track.mapManager.getPointIndex()), 1);
                        track.refreshTrackInfo();
                    } else {
                        track.updateTrackInfo(track.getContext(), track.tracks.get
                                (track.mapManager.getPointIndex()), 1);
                        track.mapManager.setPlaying(false);
                        // The index goes back to 0 so the next playback starts from the first
                        // point.
                        track.mapManager.setPointIndex(0);
                        track.handler.removeMessages(3);
                        track.handler.removeMessages(1);
                    }
                }
                break;
            default:
                break;
        }

        super.handleMessage(msg);
    }
}
