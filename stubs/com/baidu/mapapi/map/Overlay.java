// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.Overlay), written for this project:
// only the members this app calls. Not the vendor's code.
package com.baidu.mapapi.map;

/** Something drawn on a BaiduMap (a marker or a line). */
public abstract class Overlay {
    BaiduMap map;

    /** Takes this overlay off its map. */
    public void remove() {
        BaiduMap m = map;
        if (m != null) {
            m.removeOverlay(this);
        }
    }

    /** Redraws the map after a change of this overlay; safe from any thread. */
    void changed() {
        BaiduMap m = map;
        if (m != null) {
            m.redraw();
        }
    }
}
