/*
 * Handles messages for DeviceListActivity. A message whose what is 0 makes the activity set up its
 * search adapter, and any other value is ignored.
 */
package com.calnenia.otheractivity.devicelist;

import android.os.Handler;
import android.os.Message;

class DeviceListHandler extends Handler{

    final DeviceListActivity activity;

    DeviceListHandler(DeviceListActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            activity.setupSearchAdapter();
        }
    }
}
