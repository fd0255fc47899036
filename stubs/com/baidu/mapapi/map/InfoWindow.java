// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.InfoWindow), written for this project:
// only the members this app calls. Not the vendor's code.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * A view shown over the map at a position: the view's bottom centre sits yOffset pixels below the
 * point (a negative offset lifts it above, e.g. over a marker icon).
 */
public class InfoWindow {
    View view;
    volatile LatLng position;
    final int yOffset;

    public InfoWindow(View view, LatLng position, int yOffset) {
        if (view == null || position == null) {
            throw new IllegalArgumentException("view and position can not be null");
        }
        this.view = view;
        this.position = position;
        this.yOffset = yOffset;
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }
}
