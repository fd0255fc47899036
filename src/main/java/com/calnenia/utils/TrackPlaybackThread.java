/*
 * Plays back a recorded track by walking the points in AppSettings from pointIndex onward: for
 * each segment it turns the marker, posts a stream of intermediate positions along the line to the
 * handler, waits trackPlayInterval, then sends message 3 to uiHandler. Clearing running stops it
 * mid-track, and pointIndex keeps the segment reached so playback can resume there.
 */
package com.calnenia.utils;

import com.baidu.mapapi.model.LatLng;

/**
 * 轨迹回放线程
 *
 */
class TrackPlaybackThread extends Thread {

	final AppSettings player;

	TrackPlaybackThread(AppSettings player) {
		this.player = player;
	}

	@Override
	public void run() {
		LogUtils.logDebug("pointIndex==" + player.pointIndex);
		while (player.running) {
			for (int i = player.pointIndex; i < player.points.size() - 1; i++) {
				// This is saved before the running check, so a stop leaves pointIndex on the
				// segment to resume from.
				player.pointIndex = i;
				if (player.running == false) {
					break;
				}

				LatLng startPoint = player.points.get(i);
				LatLng endPoint = player.points.get(i + 1);

				// 设置marker的位置
				player.marker.setPosition(startPoint);

				// 获取线段方向
				player.handler.post(new RotateMarkerTask(this, startPoint, endPoint));

				boolean bLat, bLng;
				double slope = MapUtils.slope(startPoint, endPoint);

				if (startPoint.latitude > endPoint.latitude) {
					bLat = true;
				} else {
					bLat = false;
				}

				if (startPoint.longitude > endPoint.longitude) {
					bLng = true;
				} else {
					bLng = false;
				}

				double b = player.getIntercept(slope, startPoint);
				double lat_slice = player.getLngStep(slope);
				if (!bLng) {
					lat_slice = -lat_slice;
				}
				double lng_slice = player.getLatStep(slope);
				if (!bLat) {
					lng_slice = -lng_slice;
				}

				double lat = startPoint.latitude;
				double lng = startPoint.longitude;
				// Steps continue while the current coordinates stay on the start side of endPoint
				// in both latitude and longitude.
				while (bLat == (lat > endPoint.latitude) && bLng == (lng > endPoint.longitude)) {
					LatLng p;
					// 确定点位
					if (slope == Double.MAX_VALUE) {// 直线斜率无穷大，经度不变，
						p = new LatLng(lat, lng);
						lat -= lng_slice;
					} else if (slope == 0) {// 直线斜率为0，纬度不变，加减经度
						lng -= lat_slice;
						p = new LatLng(lat, lng);
					} else {
						p = new LatLng(lat, (lat - b) / slope);
						lat -= lng_slice;
					}

					if (p.latitude != 0 || p.longitude != 0) {
						player.handler.post(new MoveMarkerTask(this, p));
					}

				}

				try {
					Thread.sleep(AppSettings.trackPlayInterval);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				player.uiHandler.sendEmptyMessage(3);
			}

			// 轨迹回放结束
			if (player.pointIndex >= player.points.size() - 2) {
				// Ends once the last segment has been reached; otherwise the outer loop repeats
				// while running stays true.
				break;
			}

		}

	}

}
