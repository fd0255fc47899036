/*
 * Holds a list of items and, on each cluster() call, redraws them: items are bucketed into square
 * grid cells sized from the current zoom, a lone item gets its own marker, a bucket of several
 * gets a count marker at their mean position. Two marker maps record what each drawn marker stands
 * for, so onMarkerClick can route it. Adding items draws nothing until cluster() runs, and map
 * events arrive only once this object is registered as the map's listener, which the constructor
 * does not do.
 */
package com.calnenia.cluster;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows items on a BaiduMap as markers; items closer than about 60 dp at the current zoom are
 * merged into one marker that shows their count. A click on an item's marker goes to the item
 * listener, a click on a merged marker zooms in on it. When the map stops moving the items are
 * clustered again and the handler gets message 7 with the MapStatus under "data".
 */
public class ClusterManager<T extends ClusterItem> implements BaiduMap.OnMapStatusChangeListener,
        BaiduMap.OnMarkerClickListener {

    public static final int MSG_MAP_STATUS_FINISH = 7;
    /**
     * Cell width in dp, turned into degrees for the current zoom in cluster().
     */
    private static final double CLUSTER_DP = 60;

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    private final Context context;
    private final BaiduMap baiduMap;
    private final List<T> items = new ArrayList<T>();
    /**
     * Both maps are emptied and refilled on every redraw and are only touched under this object's
     * lock.
     */
    private final Map<Marker, T> itemMarkers = new HashMap<Marker, T>();
    private final Map<Marker, List<T>> clusterMarkers = new HashMap<Marker, List<T>>();
    private OnClusterItemClickListener<T> itemClickListener;
    private Handler handler;
    /**
     * -1 means no clustering has run yet, so the first finished map change with any other zoom
     * triggers one.
     */
    private float lastZoom = -1;

    public ClusterManager(Context context, BaiduMap baiduMap) {
        this.context = context;
        this.baiduMap = baiduMap;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        this.itemClickListener = listener;
    }

    /**
     * Removes the drawn markers at once, unlike addItem and addItems, which wait for cluster().
     */
    public synchronized void clearItems() {
        items.clear();
        removeMarkers();
    }

    public synchronized void addItems(Collection<T> newItems) {
        items.addAll(newItems);
    }

    public synchronized void addItem(T item) {
        items.add(item);
    }

    /**
     * Redraws the markers: items are grouped by a grid whose cells are CLUSTER_DP wide on screen.
     */
    public synchronized void cluster() {
        // Old markers go first, otherwise each redraw would stack new markers on top of the old
        // ones.
        removeMarkers();
        MapStatus status = baiduMap.getMapStatus();
        lastZoom = status.zoom;
        // degrees of longitude per dp: the world is 256 dp wide at zoom 0, doubling per level
        double cell = CLUSTER_DP * 360.0 / (256.0 * Math.pow(2, status.zoom));
        // At zoom 10 the cell is 60*360/(256*1024), about 0.0824 degrees, so an item at longitude
        // 116.40, latitude 39.90 gets key 1412:484. Latitude uses the same width, and close items
        // on either side of a cell edge stay apart. LinkedHashMap keeps groups in order of their
        // first item.
        Map<String, List<T>> groups = new LinkedHashMap<String, List<T>>();
        for (T item : items) {
            LatLng p = item.getPosition();
            // Items without a position join no group and get no marker.
            if (p == null) {
                continue;
            }
            String key = (long) Math.floor(p.longitude / cell) + ":" + (long) Math.floor(p.latitude / cell);
            List<T> group = groups.get(key);
            if (group == null) {
                group = new ArrayList<T>();
                groups.put(key, group);
            }
            group.add(item);
        }
        for (List<T> group : groups.values()) {
            // A lone item keeps its own icon; larger groups get a count icon at their mean
            // position.
            if (group.size() == 1) {
                T item = group.get(0);
                Marker marker = (Marker) baiduMap.addOverlay(new MarkerOptions()
                        .position(item.getPosition()).icon(item.getIcon()));
                itemMarkers.put(marker, item);
            } else {
                Marker marker = (Marker) baiduMap.addOverlay(new MarkerOptions()
                        .position(centre(group)).icon(countIcon(group.size())));
                clusterMarkers.put(marker, group);
            }
        }
    }

    private void removeMarkers() {
        for (Marker marker : itemMarkers.keySet()) {
            marker.remove();
        }
        for (Marker marker : clusterMarkers.keySet()) {
            marker.remove();
        }
        itemMarkers.clear();
        clusterMarkers.clear();
    }

    /**
     * Plain mean of the coordinates, e.g. latitudes 30 and 32 give 31; only called with two or
     * more items, so it never divides by zero.
     */
    private LatLng centre(List<T> group) {
        double lat = 0, lon = 0;
        for (T item : group) {
            lat += item.getPosition().latitude;
            lon += item.getPosition().longitude;
        }
        return new LatLng(lat / group.size(), lon / group.size());
    }

    private BitmapDescriptor countIcon(int count) {
        TextView view = new TextView(context);
        view.setText(String.valueOf(count));
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF1E88E5);
        view.setGravity(Gravity.CENTER);
        // 8 dp in pixels: at density 2 this pads 16 px left and right and 8 px top and bottom.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        return BitmapDescriptorFactory.fromView(view);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        T item;
        List<T> group;
        // The lookup holds the lock, but the listener and the camera move run outside it.
        synchronized (this) {
            item = itemMarkers.get(marker);
            group = clusterMarkers.get(marker);
        }
        if (item != null) {
            // Without a listener the click is reported as unhandled.
            return itemClickListener != null && itemClickListener.onClusterItemClick(item);
        }
        if (group != null) {
            MapStatus status = baiduMap.getMapStatus();
            // Two zoom levels in quarter the cell width, e.g. 0.0824 to 0.0206 degrees, so the
            // group's items stay merged only if they still share one of the smaller cells.
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(
                    new MapStatus.Builder().target(marker.getPosition()).zoom(status.zoom + 2).build()));
            return true;
        }
        return false;
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        // Exact float comparison: panning keeps the zoom and the markers, while any zoom change
        // reclusters.
        if (status.zoom != lastZoom) {
            cluster();
        }
        if (handler != null) {
            // Sent for every finished move when a handler is set, zoomed or not, after any
            // reclustering.
            Message msg = handler.obtainMessage(MSG_MAP_STATUS_FINISH);
            Bundle data = new Bundle();
            data.putParcelable("data", status);
            msg.setData(data);
            handler.sendMessage(msg);
        }
    }
}
