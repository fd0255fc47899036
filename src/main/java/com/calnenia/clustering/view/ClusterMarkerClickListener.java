/*
 * Forwards Baidu map marker taps to the manager's cluster item click listener with the item that
 * markerCache holds for the tapped marker; when no listener is set it returns false, reporting the
 * tap as unhandled.
 */
package com.calnenia.clustering.view;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.calnenia.cluster.ClusterItem;

/**
 * 内部类：点击监听器
 */
class ClusterMarkerClickListener<T extends ClusterItem> implements BaiduMap.OnMarkerClickListener {

    /**
     * 父类的引用
     */
    final BaiduClusterManager<T> manager;

    ClusterMarkerClickListener(BaiduClusterManager<T> manager) {
        this.manager = manager;
    }


    @Override
    public boolean onMarkerClick(Marker arg0) {
        return manager.clusterItemClickListener != null
                && manager.clusterItemClickListener.onClusterItemClick(manager.markerCache.get(arg0));
    }
}
