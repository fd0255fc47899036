package com.calnenia.otheractivity.devicelist;

import com.calnenia.config2.Device;

import java.util.Comparator;

/**
 * Same ordering as the full list, ascending device number, applied to online devices.
 */
class OnlineDeviceIdComparator implements Comparator<Device> {
    final FragmentOnline fragment;

    OnlineDeviceIdComparator(FragmentOnline fragmentOnline) {
        this.fragment=fragmentOnline;
    }

    public int compare(Device device, Device d2) {
        if (device.getDeviceNumber() < d2.getDeviceNumber()) {
            return -1;
        }
        // Equal numbers return 1, so the order of equal devices depends on argument order.
        return 1;
    }
}
