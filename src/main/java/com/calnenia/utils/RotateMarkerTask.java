/*
 * TrackPlaybackThread posts this for each track segment to turn the shared marker to the heading
 * from fromPoint to toPoint, unless no map is set.
 */
package com.calnenia.utils;

import com.baidu.mapapi.model.LatLng;

class RotateMarkerTask implements Runnable {
	final TrackPlaybackThread player;
	final LatLng fromPoint;
	final LatLng toPoint;

	RotateMarkerTask(TrackPlaybackThread player, LatLng fromPoint, LatLng toPoint) {
		this.player = player;
		this.fromPoint = fromPoint;
		this.toPoint = toPoint;
	}

	@Override
	public void run() {
		if (player.player.baiduMap == null) {
			return;
		}
		player.player.marker.setRotate((float) player.player.getAngle(fromPoint, toPoint));

	}

}
