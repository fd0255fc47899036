/*
 * Info-window click callback tied to a LocationClusterClickListener. Its click handler is empty,
 * so a tap runs no code here.
 */
package com.calnenia.baseui.FragmentLocTrack;

import com.baidu.mapapi.map.InfoWindow;

class LocationInfoWindowListener implements InfoWindow.OnInfoWindowClickListener {

    final LocationClusterClickListener owner;

    LocationInfoWindowListener(LocationClusterClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onInfoWindowClick() {
    }
}
