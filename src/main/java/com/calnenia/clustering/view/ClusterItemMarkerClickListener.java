/*
 * Forwards Baidu map marker taps to the manager's cluster click listener with the Cluster that
 * markerClusters holds for the tapped marker; when no listener is set it returns false, reporting
 * the tap as unhandled.
 */
package com.calnenia.clustering.view;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.calnenia.cluster.ClusterItem;

/**
 * 内部类：点击监听器
 */
class ClusterItemMarkerClickListener<T extends ClusterItem> implements
        BaiduMap.OnMarkerClickListener {
    final BaiduClusterManager<T> manager;

    ClusterItemMarkerClickListener(BaiduClusterManager<T> manager) {
        this.manager = manager;
    }


    @Override
    public boolean onMarkerClick(Marker arg0) {
        return manager.clusterClickListener != null
                && manager.clusterClickListener.onClusterClick(manager.markerClusters.get(arg0));
    }

}
