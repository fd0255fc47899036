// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.MapStatusUpdate), written for this project:
// only the members this app calls. Not the vendor's code.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** A change of the map status: a new centre and/or a new zoom (null / NaN = keep). */
public final class MapStatusUpdate {
    final LatLng target;
    final float zoom;

    MapStatusUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    /** The status this update gives when applied to current. */
    MapStatus applyTo(MapStatus current) {
        LatLng t = target != null ? target : current.target;
        float z = Float.isNaN(zoom) ? current.zoom : zoom;
        return new MapStatus(t, BaiduMap.clampZoom(z));
    }
}
