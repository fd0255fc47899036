package com.calnenia.utils;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.calnenia.config2.CarInfo;

/**
 * The icon of the track player's marker: chosen from the vehicle's state before a track is set.
 */
public class MarkerIcons {

    /**
     * Set when the class loads: the plain marker of code 0, until initIcons or initIconsById runs.
     */
    private static BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(CarStateUtils.drawableForCode(0));

    private MarkerIcons() {
    }

    // icon for the state of the track's first point
    public static void initIcons(CarInfo carInfo) {
        CarState state = carInfo.getState();
        // A missing state falls back to the plain marker.
        icon = BitmapDescriptorFactory.fromResource(state != null
                ? CarStateUtils.drawableForState(state) : CarStateUtils.drawableForCode(0));
    }

    // icon for a state code: 1 online, 2 ACC off, 3 offline, anything else the plain marker
    public static void initIconsById(int id) {
        // This affects only markers created later; a marker already on the map keeps its icon.
        icon = BitmapDescriptorFactory.fromResource(CarStateUtils.drawableForCode(id));
    }

    public static BitmapDescriptor getIcon() {
        return icon;
    }
}
