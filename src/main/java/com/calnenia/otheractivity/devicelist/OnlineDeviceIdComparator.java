/*
 * Sorts online devices by ascending device number.
 */
package com.calnenia.otheractivity.devicelist;

import com.calnenia.config2.Device;

import java.util.Comparator;

class OnlineDeviceIdComparator implements Comparator<Device> {
    final FragmentOnline fragment;

    OnlineDeviceIdComparator(FragmentOnline fragmentOnline) {
        this.fragment=fragmentOnline;
    }

    public int compare(Device device, Device d2) {
        // Integer.compare avoids subtraction overflow. For numbers 3 and 7 it returns a negative
        // value, which puts 3 first.
        return Integer.compare(device.getDeviceNumber(), d2.getDeviceNumber());
    }
}
