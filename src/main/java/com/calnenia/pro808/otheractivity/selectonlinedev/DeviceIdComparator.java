/*
 * Orders car records by device number, comparing by integer value when both numbers are all
 * digits. Any pair where either number is non-numeric or null falls to the fixed result below.
 */
package com.calnenia.pro808.otheractivity.selectonlinedev;

import com.calnenia.pro808.entity.EntityCarInfo;

import java.util.Comparator;

class DeviceIdComparator implements Comparator<EntityCarInfo> {
    final SelectP808OnlineDevFragment fragment;

    DeviceIdComparator(SelectP808OnlineDevFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(EntityCarInfo t1, EntityCarInfo t2) {
        // A digit string too large for int makes Integer.valueOf throw NumberFormatException,
        // which is not caught here.
        if (fragment.isNumeric(t1.getDeviceNo()) && fragment.isNumeric(t2.getDeviceNo())) {
            // Numeric ids compare by value, so "9" sorts before "10".
            if (Integer.valueOf(t1.getDeviceNo()) < Integer.valueOf(t2.getDeviceNo()))
                return -1;
            else if (Integer.valueOf(t1.getDeviceNo()) > Integer.valueOf(t2.getDeviceNo()))
                return 1;
            else
                return 0;
        } else {
            // Returned for any pair with a non-numeric id, in either argument order.
            return 1;
        }
    }
}
