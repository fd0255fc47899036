/*
 * Calls refreshSearchSuggestions on the activity when a message with what 0 arrives on this
 * handler's thread; any other what is ignored.
 */
package com.calnenia.pro808.otheractivity.devicelist;

import android.os.Handler;
import android.os.Message;

class DeviceListHandler extends Handler {
    final DeviceP808ListActivity activity;

    DeviceListHandler(DeviceP808ListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            activity.refreshSearchSuggestions();
        }
    }
}
