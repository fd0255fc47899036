/*
 * Handles a tap on a device in the online-device list. It closes the host activity and posts the
 * device on HermesEventBus, where SelectPlacybackFragment's subscriber stores it as the selected
 * device.
 */
package com.calnenia.otheractivity.selectonlinedev;

import com.calnenia.config2.Device;
import com.calnenia.event.EventMessages;
import com.calnenia.otheractivity.devicelist.DeviceAdapter;

import xiaofei.library.hermeseventbus.HermesEventBus;

class DeviceSelectListener implements DeviceAdapter.CategoryClickListener {
    final SelectOnlineDevFragment fragment;

    DeviceSelectListener(SelectOnlineDevFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDeviceClick(Device device) {
        // finish only schedules the close, so the post below still runs.
        fragment.getActivity().finish();
        HermesEventBus.getDefault().post(new EventMessages.EventSelectDevice(device));
    }
}
