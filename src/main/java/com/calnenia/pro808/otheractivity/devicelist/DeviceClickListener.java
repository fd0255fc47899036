/*
 * Passes a row tap straight to the adapter's CategoryClickListener, together with the device bound
 * to that row. With no listener set, the tap does nothing.
 */
package com.calnenia.pro808.otheractivity.devicelist;

import android.view.View;

import com.calnenia.pro808.entity.EntityCarInfo;

class DeviceClickListener implements View.OnClickListener {
    final DeviceListAdapter adapter;
    final EntityCarInfo device;

    DeviceClickListener(DeviceListAdapter adapter, EntityCarInfo device) {
        this.adapter = adapter;
        this.device = device;
    }

    @Override
    public void onClick(View view) {
        if (adapter.clickListener != null) {
            adapter.clickListener.onDeviceClick(device);
        }
    }
}
