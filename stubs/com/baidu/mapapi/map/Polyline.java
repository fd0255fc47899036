// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.Polyline), written for this project:
// only the members this app calls. Not the vendor's code.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/** A line through points, drawn by the map view. */
public final class Polyline extends Overlay {
    final List<LatLng> points;
    final int width;
    final BitmapDescriptor texture;
    final boolean dotted;

    Polyline(PolylineOptions options) {
        this.points = options.points;
        this.width = options.width;
        this.texture = options.customTexture;
        this.dotted = options.dottedLine;
    }
}
