/*
 * Forwards a row click to the adapter's CategoryClickListener with the device bound to that row,
 * and does nothing when no listener is set. The adapter uses it for rows that are not checkable.
 */
package com.calnenia.otheractivity.devicelist;

import android.view.View;

import com.calnenia.config2.Device;

class DeviceClickListener implements View.OnClickListener{
    final DeviceAdapter adapter;
    final Device device;

    DeviceClickListener(DeviceAdapter deviceAdapter, Device device) {
        this.device = device;
        this.adapter = deviceAdapter;
    }

    @Override
    public void onClick(View v) {
        if(adapter.listener != null){
            adapter.listener.onDeviceClick(device);
        }
    }
}
