/*
 * Receives clicks on a Baidu map info window for the ClusterItemClickListener that creates it. The
 * callback body is empty, so a click changes nothing.
 */
package com.calnenia.pro808;

import com.baidu.mapapi.map.InfoWindow;

class ClusterItemInfoWindowClickListener implements InfoWindow.OnInfoWindowClickListener {
    final ClusterItemClickListener owner;

    ClusterItemInfoWindowClickListener(ClusterItemClickListener listener) {
        this.owner = listener;
    }

    @Override
    public void onInfoWindowClick() {
    }
}
