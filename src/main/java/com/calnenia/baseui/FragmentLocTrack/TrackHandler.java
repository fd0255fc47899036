/*
 * Runs the track fragment's UI steps by message code. Code 1 shows the track info, and code 2
 * stops playback and loads trackPoints with sortType into playbackManager. Code 3 is one playback
 * step that geocodes and shows the current point, and code 4 updates markers and reloads the track
 * info.
 */
package com.calnenia.baseui.FragmentLocTrack;

import android.os.Handler;
import android.os.Message;

import com.calnenia.utils.LogUtils;

class TrackHandler extends Handler {

    final FragmentBaiduLocTrack track;

    TrackHandler(FragmentBaiduLocTrack track) {
        this.track = track;
    }

    @Override
    public void handleMessage(Message msg) {
        switch ( msg.what ){
            case 1:{
                track.showTrackInfo();
                break;
            }
            case 2:{
                track.playbackManager.setPlaying( false);
                track.playbackManager.setTrack( track.trackPoints ,track.sortType);
                break;
            }
            case 3:{
                LogUtils.logDebug("list:"+track.pointList.size()+"getPointIndex:"+track.playbackManager.getPointIndex());
                // A code 3 message that arrives while playback is stopped does nothing.
                if( track.playbackManager.isPlaying() ) {
                    // Playback ends once the index reaches size - 2. With 10 points, index 8
                    // geocodes point 8, stops, resets the index to 0 and drops queued code 3
                    // steps. With a single point, size - 2 is -1, so the first step ends playback.
                    if (track.playbackManager.getPointIndex() >= track.pointList.size() - 2) {
                        track.reverseGeocodeAndShowInfo(track.getContext(), track.pointList.get(track.playbackManager.getPointIndex()), 1);
                        track.playbackManager.setPlaying( false);
                        track.playbackManager.setPointIndex(0);//重置
                        track.handler.removeMessages(3);
                    } else {
                        LogUtils.logDebug( "UPDATE_TRACK_INFO");
                        track.showTrackInfoWithoutWindow();
                        track.reverseGeocodeAndShowInfo( track.getContext() , track.pointList.get(track.playbackManager.getPointIndex()),1 );
                    }
                }
                break;
            }
            case 4:{
                track.updateMarkers();
                track.loadTrackInfo();
                break;
            }
        }
        // The base handler runs after the switch, for every code.
        super.handleMessage(msg);

    }
}
