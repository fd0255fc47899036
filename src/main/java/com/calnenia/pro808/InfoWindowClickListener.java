/*
 * Info-window click listener that keeps the cluster listener that created it; clicking the window
 * does nothing.
 */
package com.calnenia.pro808;

import com.baidu.mapapi.map.InfoWindow;

class InfoWindowClickListener implements InfoWindow.OnInfoWindowClickListener {

    final LocationClusterClickListener clusterListener;

    InfoWindowClickListener(LocationClusterClickListener clusterListener) {
        this.clusterListener =clusterListener;
    }

    @Override
    public void onInfoWindowClick() {

    }
}
