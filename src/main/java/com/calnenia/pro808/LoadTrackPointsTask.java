/*
 * Runnable that loads a device's track for the track fragment and converts each point into a map
 * coordinate. It builds track.tracks from the device and the stored cars, and stops early when
 * that list is null or empty. Otherwise it converts every point and appends it to
 * track.trackPoints. It then prepares icons and track info from the first record, and posts what 2
 * and then what 1 to the fragment's handler.
 */
package com.calnenia.pro808;

import com.baidu.mapapi.model.LatLng;
import com.calnenia.config2.CarInfo;
import com.calnenia.pro808.entity.CarTrackStore;
import com.calnenia.utils.CoordinateTransform;
import com.calnenia.utils.LogUtils;
import com.calnenia.utils.MarkerIcons;
import com.calnenia.utils.TrackConverter;

import java.util.List;

class LoadTrackPointsTask implements Runnable {

    final FragmentP808BaiduLocTrack track;

    LoadTrackPointsTask(FragmentP808BaiduLocTrack track) {
        this.track = track;
    }

    @Override
    public void run() {
        track.tracks = TrackConverter.buildTrackPoints(track.device, CarTrackStore
                .getInstance().getCars());
        List<CarInfo> list = track.tracks;
        // An empty track posts no messages, so the map is left unchanged.
        if (list == null || list.size() < 1) {
            return;
        }
        //导入轨迹到地图
        for (int i = 0; i < track.tracks.size(); i++) {
            double selLat = track.tracks.get(i).getLatitude();
            double selLon = track.tracks.get(i).getLongitude();
            LogUtils.logDebug("selLatLon before:" + track.tracks.get(i).getLatitude() + "selLatLon:" + track.tracks.get
                    (i).getLongitude());
            // Each point takes two steps, deltaOffset and then gcj02ToBd09, and the converted
            // points keep the same order as tracks.
            LatLng sourceLatLng2 = CoordinateTransform.deltaOffset(selLat, selLon);
            LatLng sourceLatLng3 = CoordinateTransform.gcj02ToBd09(sourceLatLng2.latitude, sourceLatLng2
                    .longitude);
            LatLng sourceLatLng4 = new LatLng(sourceLatLng3.latitude, sourceLatLng3.longitude);
            track.trackPoints.add(sourceLatLng4);
            LogUtils.logDebug("selLatLon lat:" + sourceLatLng4.latitude + "selLatLon:" + sourceLatLng4.longitude +
                    "speed" + track.tracks.get(i).getDirection() + "time:" + track.tracks.get(i).getAddress());
        }
        CarInfo carInfo = track.tracks.get(0);
        MarkerIcons.initIcons(carInfo);
        // In TrackHandler, what 2 stops playback and hands trackPoints to mapManager, so it is
        // posted only after the loop has filled the list.
        track.handler.sendEmptyMessage(2);
        LogUtils.logDebug("updateMarkers points:" + track.trackPoints.size());
        track.updateTrackInfo(track.getContext(), carInfo, 0);
        // What 1 shows the track info window one second later, after the marker data has been set.
        track.handler.sendEmptyMessageDelayed(1, 1000);
    }
}
