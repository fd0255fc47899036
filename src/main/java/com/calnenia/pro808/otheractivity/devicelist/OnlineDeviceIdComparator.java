/*
 * Sorts online devices by device number, read as an integer and ascending, so 20 comes before 100
 * although "100" is smaller as text. Equal numbers give 0, since no second key breaks the tie.
 */
package com.calnenia.pro808.otheractivity.devicelist;

import com.calnenia.pro808.entity.EntityCarInfo;

import java.util.Comparator;

class OnlineDeviceIdComparator implements Comparator<EntityCarInfo> {
    final FragmentP808Online fragment;

    OnlineDeviceIdComparator(FragmentP808Online fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(EntityCarInfo o1, EntityCarInfo o2) {
        if (Integer.valueOf(o1.getDeviceNo()) < Integer.valueOf(o2.getDeviceNo())) {
            return -1;
        } else if (Integer.valueOf(o1.getDeviceNo()) > Integer.valueOf(o2.getDeviceNo())) {
            return 1;
        } else {
            return 0;
        }
    }
}
