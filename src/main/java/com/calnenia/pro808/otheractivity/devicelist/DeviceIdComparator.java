/*
 * Sorts device entries in ascending order of device number, comparing the numbers as integers.
 */
package com.calnenia.pro808.otheractivity.devicelist;

import com.calnenia.pro808.entity.EntityCarInfo;

import java.util.Comparator;

/**
 * Orders devices by numeric device number.
 */
class DeviceIdComparator implements Comparator<EntityCarInfo>{
    final FragmentP808Tree tree;
   DeviceIdComparator(FragmentP808Tree tree){
        this.tree=tree;
    }
    @Override
    public int compare(EntityCarInfo p1, EntityCarInfo p2){
        // Returns -1, 1 or 0 from two comparisons; for numbers 3 and 12 the first test holds, so 3
        // sorts first.
        if(Integer.valueOf(p1.getDeviceNo())<Integer.valueOf(p2.getDeviceNo()))
            return -1;
        if(Integer.valueOf(p1.getDeviceNo())>Integer.valueOf(p2.getDeviceNo()))
            return 1;
        return 0;
    }}
