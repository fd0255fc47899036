// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.Marker), written for this project:
// only the members this app calls. Not the vendor's code.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * An icon at a position, drawn with its bottom centre on the point, turned counter-clockwise by
 * its rotation. Position and rotation may be changed from any thread (track playback does).
 */
public final class Marker extends Overlay {
    private volatile LatLng position;
    private volatile BitmapDescriptor icon;
    private volatile float rotate;
    final float scaleX;
    final float scaleY;

    Marker(MarkerOptions options) {
        this.position = options.position;
        this.icon = options.icon;
        this.scaleX = options.scaleX;
        this.scaleY = options.scaleY;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("marker position can not be null");
        }
        this.position = position;
        changed();
    }

    /** Moves the marker and the info window the map shows along with it. */
    public void setPositionWithInfoWindow(LatLng position) {
        setPosition(position);
        BaiduMap m = map;
        if (m != null) {
            m.moveInfoWindow(position);
        }
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        changed();
    }

    public float getRotate() {
        return rotate;
    }

    /** Rotation in degrees, counter-clockwise. */
    public void setRotate(float rotate) {
        this.rotate = rotate;
        changed();
    }
}
