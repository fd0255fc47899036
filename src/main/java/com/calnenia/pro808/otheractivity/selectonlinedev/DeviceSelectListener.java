/*
 * Handles a tap on a device row. It closes the device picker's activity and broadcasts the chosen
 * device over HermesEventBus.
 */
package com.calnenia.pro808.otheractivity.selectonlinedev;

import com.calnenia.pro808.entity.EntityCarInfo;
import com.calnenia.pro808.events.Events;
import com.calnenia.pro808.otheractivity.devicelist.DeviceListAdapter;

import xiaofei.library.hermeseventbus.HermesEventBus;

class DeviceSelectListener implements DeviceListAdapter.CategoryClickListener {
    final SelectP808OnlineDevFragment fragment;

    DeviceSelectListener(SelectP808OnlineDevFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDeviceClick(EntityCarInfo device) {
        // The activity is closed first. The event then reaches subscribers such as the playback
        // fragment's showEventSelectDevice, which stores it as selectedDevice.
        fragment.getActivity().finish();
        HermesEventBus.getDefault().post(new Events.EventSelectDevice(device));
    }
}
