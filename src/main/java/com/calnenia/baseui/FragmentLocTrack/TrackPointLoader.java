/*
 * Prepares the queried track for display. It points the fragment's pointList at the store's list
 * and converts each coordinate in two steps, deltaOffset and then gcj02ToBd09. Each result is
 * appended to trackPoints. It then sends handler code 2 to load playback, starts a reverse geocode
 * of the first point in mode 0, and schedules code 1 after 1000 ms. An empty store makes it return
 * at once.
 */
package com.calnenia.baseui.FragmentLocTrack;

import com.baidu.mapapi.model.LatLng;
import com.calnenia.utils.CoordinateTransform;
import com.calnenia.utils.LogUtils;
import com.calnenia.utils.MarkerIcons;

class TrackPointLoader implements  Runnable {
    final FragmentBaiduLocTrack track;

    TrackPointLoader(FragmentBaiduLocTrack track) {
        this.track = track;
    }

    @Override
    public void run() {
        // getPoints returns the store's own list, so pointList changes whenever a later query
        // clears or refills the store.
        track.pointList = TrackPointStore.getInstance().getPoints();
        if( track.pointList == null || track.pointList.size() < 1){
            return;
        }
        for( int i = 0 ; i < track.pointList.size();i++){
            double lat = track.pointList.get(i).getLat();
            double lon = track.pointList.get(i).getLon();
            LogUtils.logDebug("selLatLon before:" + track.pointList.get(i).getLat() + "selLatLon:" + track.pointList.get(i).getLon() );
            LatLng selLatLon = CoordinateTransform.deltaOffset( lat, lon);
            double gcLat = selLatLon.latitude;
            double gcLon = selLatLon.longitude;
            LatLng baiduSelLatLon = CoordinateTransform.gcj02ToBd09(gcLat , gcLon);
            LogUtils.logDebug("selLatLon lat:"+baiduSelLatLon.latitude+"selLatLon:"+baiduSelLatLon.longitude + "speed"+track.pointList.get(i).getSpeed()+"address" );
            LatLng point = new LatLng( baiduSelLatLon.latitude,baiduSelLatLon.longitude);
            // Appended in pointList order, the order playback walks through.
            track.trackPoints.add(point);
        }
        TrackPoint trackPoint = track.pointList.get( 0);
        MarkerIcons.initIconsById( track.channelCount );

        // Code 2 hands trackPoints to the playback manager, so it must come after the conversion
        // loop.
        track.handler.sendEmptyMessage(2);

        LogUtils.logDebug("updateMarkers points:" + track.trackPoints.size());
        // The first point is geocoded in mode 0, while playback steps in TrackHandler use mode 1.
        track.reverseGeocodeAndShowInfo( track.getContext(), trackPoint,0);
        track.handler.sendEmptyMessageDelayed(1,1000);
    }
}
