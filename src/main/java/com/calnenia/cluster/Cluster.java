package com.calnenia.cluster;

import com.baidu.mapapi.model.LatLng;

import java.util.Collection;

/**
 * Items shown as one marker at the given position.
 */
public interface Cluster<T extends ClusterItem> {

    LatLng getPosition();

    Collection<T> getItems();

    /**
     * Item count; BaiduClusterManager draws nothing for a cluster whose size is 0.
     */
    int getSize();
}
