// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.PolylineOptions), written for this project:
// only the members this app calls. Not the vendor's code.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {
    List<LatLng> points;
    int width = 5;
    BitmapDescriptor customTexture;
    boolean dottedLine;

    public PolylineOptions points(List<LatLng> points) {
        this.points = points == null ? null : new ArrayList<>(points);
        return this;
    }

    /** Line width in pixels. */
    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    /** An icon repeated along the line, turned to each segment's direction (e.g. an arrow). */
    public PolylineOptions customTexture(BitmapDescriptor texture) {
        this.customTexture = texture;
        return this;
    }

    public PolylineOptions dottedLine(boolean dotted) {
        this.dottedLine = dotted;
        return this;
    }

    @Override
    Overlay createOverlay() {
        if (points == null) {
            throw new IllegalStateException("polyline points not set");
        }
        return new Polyline(this);
    }
}
