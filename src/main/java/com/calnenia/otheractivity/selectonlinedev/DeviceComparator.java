/*
 * Orders devices by ascending device number; SelectOnlineDevFragment uses it to sort its device
 * list.
 */
package com.calnenia.otheractivity.selectonlinedev;

import com.calnenia.config2.Device;

import java.util.Comparator;

class DeviceComparator implements Comparator<Device> {
    final SelectOnlineDevFragment fragment;

    DeviceComparator(SelectOnlineDevFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Device o1, Device o2) {
        // Integer.compare avoids the overflow that subtracting two large numbers could cause.
        return Integer.compare(o1.getDeviceNumber(), o2.getDeviceNumber());
    }
}
