/*
 * Orders devices by ascending deviceNumber; OnlineDeviceManager uses it to sort the devices within
 * each devType group.
 */
package com.calnenia.config2;

import java.util.Comparator;

class DeviceNumberComparator implements Comparator<Device>
{
    final OnlineDeviceManager manager;

    DeviceNumberComparator(OnlineDeviceManager manager)
    {
        this.manager = manager;
    }

    /**
     * Integer.compare cannot overflow the way subtracting two far-apart numbers could.
     */
    @Override
    public int compare(Device object1, Device object2)
    {
       // 按设备编号排序
       return Integer.compare(object1.getDeviceNumber(), object2.getDeviceNumber());
    }
}
