/*
 * Keeps a set of precomputed Cluster objects and draws each one on the map; markerCache and
 * markerClusters map every drawn marker back to its item or cluster. cluster() redraws the stored
 * set, while clearItems() removes all markers and forgets the set. The constructor registers this
 * object as the map's marker click handler, and onMarkerClick routes a click by which map holds
 * the marker.
 */
package com.calnenia.clustering.view;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.calnenia.cluster.Cluster;
import com.calnenia.cluster.ClusterItem;
import com.calnenia.cluster.ClusterListeners;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Draws already computed clusters on a BaiduMap: a one-item cluster as the item's own marker, a
 * larger one as a marker at the cluster's position with its first item's icon. Marker clicks go to
 * the item or cluster listener.
 */
public class BaiduClusterManager<T extends ClusterItem> implements ClusterManager<T>,
        BaiduMap.OnMarkerClickListener {

    private final BaiduMap map;
    private final Set<Cluster<T>> clusters = new LinkedHashSet<Cluster<T>>();
    /**
     * Package-visible, like the listener fields, so other code in this package, such as the two
     * click helpers built with this manager, can reach them.
     */
    final Map<Marker, T> markerCache = new HashMap<Marker, T>();
    final Map<Marker, Cluster<T>> markerClusters = new HashMap<Marker, Cluster<T>>();

    ClusterListeners.OnClusterClickListener<T> clusterClickListener;
    ClusterListeners.OnClusterInfoWindowClickListener<T> clusterInfoWindowClickListener;
    ClusterListeners.OnClusterItemClickListener<T> clusterItemClickListener;
    ClusterListeners.OnClusterItemInfoWindowClickListener<T> clusterItemInfoWindowClickListener;

    /**
     * Both helpers are built with this manager; onMarkerClick picks one by the map the clicked
     * marker is in.
     */
    private final ClusterMarkerClickListener<T> itemMarkerListener = new ClusterMarkerClickListener<T>(this);
    private final ClusterItemMarkerClickListener<T> clusterMarkerListener = new ClusterItemMarkerClickListener<T>(this);

    public BaiduClusterManager(BaiduMap map) {
        this.map = map;
        map.setOnMarkerClickListener(this);
    }

    @Override
    public void clearItems() {
        for (Marker marker : markerCache.keySet()) {
            marker.remove();
        }
        for (Marker marker : markerClusters.keySet()) {
            marker.remove();
        }
        markerCache.clear();
        markerClusters.clear();
        // With the set forgotten, later cluster() calls redraw nothing until addItems runs again.
        clusters.clear();
    }

    @Override
    public void addItems(Set<? extends Cluster<T>> newClusters) {
        clusters.addAll(newClusters);
        for (Cluster<T> cluster : newClusters) {
            draw(cluster);
        }
    }

    @Override
    public void cluster() {
        // Copied first because clearItems empties clusters; re-adding the live set would draw
        // nothing.
        Set<Cluster<T>> current = new LinkedHashSet<Cluster<T>>(clusters);
        clearItems();
        addItems(current);
    }

    private void draw(Cluster<T> cluster) {
        // Empty clusters get no marker and cannot be clicked; the check also keeps next() off an
        // empty iterator.
        if (cluster.getSize() == 0) {
            return;
        }
        // The first item in the cluster's iteration order also supplies the icon for merged
        // markers.
        T first = cluster.getItems().iterator().next();
        if (cluster.getSize() == 1) {
            Marker marker = (Marker) map.addOverlay(new MarkerOptions().position(first.getPosition()).icon(first.getIcon()));
            markerCache.put(marker, first);
        } else {
            // Several items share one marker at the cluster's own position, not the first item's.
            Marker marker = (Marker) map.addOverlay(new MarkerOptions().position(cluster.getPosition()).icon(first.getIcon()));
            markerClusters.put(marker, cluster);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (markerCache.containsKey(marker)) {
            return itemMarkerListener.onMarkerClick(marker);
        }
        if (markerClusters.containsKey(marker)) {
            return clusterMarkerListener.onMarkerClick(marker);
        }
        // Markers this manager did not draw are reported as unhandled.
        return false;
    }

    @Override
    public void setOnClusterClickListener(ClusterListeners.OnClusterClickListener<T> clusterClickListener) {
        // The setters only store the listener; nothing is redrawn.
        this.clusterClickListener = clusterClickListener;
    }

    @Override
    public void setOnClusterInfoWindowClickListener(
            ClusterListeners.OnClusterInfoWindowClickListener<T> clusterInfoWindowClickListener) {
        this.clusterInfoWindowClickListener = clusterInfoWindowClickListener;
    }

    @Override
    public void setOnClusterItemClickListener(ClusterListeners.OnClusterItemClickListener<T> clusterItemClickListener) {
        this.clusterItemClickListener = clusterItemClickListener;
    }

    @Override
    public void setOnClusterItemInfoWindowClickListener(
            ClusterListeners.OnClusterItemInfoWindowClickListener<T> clusterItemInfoWindowClickListener) {
        this.clusterItemInfoWindowClickListener = clusterItemInfoWindowClickListener;
    }
}
