package com.calnenia.callback;

/**
 * What a track screen is told: the data is ready to refresh, a position to show, the own
 * location moved, and the map finished loading.
 */
public interface TrackLocationCallback {

    void onRefresh();

    /**
     * Both location methods take latitude first, then longitude.
     */
    void showLocation(double lat, double lon);

    void onLocationUpdate(double lat, double lon);

    void onMapLoaded();
}
