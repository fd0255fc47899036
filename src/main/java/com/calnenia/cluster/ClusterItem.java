package com.calnenia.cluster;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

/**
 * One point the ClusterManager shows: where it is and the icon of its own marker.
 */
public interface ClusterItem {

    LatLng getPosition();

    /**
     * Used for a lone marker; BaiduClusterManager also gives a group its first item's icon.
     */
    BitmapDescriptor getIcon();
}
