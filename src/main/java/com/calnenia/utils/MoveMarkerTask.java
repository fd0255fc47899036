/*
 * TrackPlaybackThread posts this to its player's handler to move the shared marker and its info
 * window to one point; it does nothing when no map is set.
 */
package com.calnenia.utils;

import com.baidu.mapapi.model.LatLng;

class MoveMarkerTask implements Runnable {
	final TrackPlaybackThread player;
	final LatLng point;

	MoveMarkerTask(TrackPlaybackThread player,LatLng point) {
		this.player=player;
		this.point=point;
	}

	@Override
	public void run() {
		if (player.player.baiduMap == null) {
			return;
		}
		
		player.player.marker.setPosition(point);
		player.player.marker.setPositionWithInfoWindow(point);

	}

}
