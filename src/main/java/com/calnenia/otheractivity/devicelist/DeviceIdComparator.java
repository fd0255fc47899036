/*
 * Orders devices by ascending device number.
 */
package com.calnenia.otheractivity.devicelist;

import com.calnenia.config2.Device;

import java.util.Comparator;

class DeviceIdComparator implements Comparator<Device> {

    final FragmentAll fragment;

    DeviceIdComparator(FragmentAll fragmentAll) {
        fragment=fragmentAll;
    }


    public int compare(Device device, Device d2) {
        // Integer.compare gives the sign without subtracting, so numbers of opposite sign cannot
        // overflow the result. Equal numbers give 0.
        return Integer.compare(device.getDeviceNumber(), d2.getDeviceNumber());
    }
}
