package com.calnenia.pro808.fragmentAlarm;

import android.os.Handler;
import android.os.Message;

import com.calnenia.pro808.entity.MediaChannelList;

/**
 * This is a polling loop. Each what==0 message reloads all alarms and then schedules the next poll
 * 3000 ms later.
 */
class Page1RefreshCallback implements Handler.Callback {
    final FragmentP808Page1 page;

    Page1RefreshCallback(FragmentP808Page1 fragmentP808Page1) {
        page = fragmentP808Page1;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 0) {
            if (page.alarmList != null) {
                // This clears the previous list, which may be the same instance that the singleton
                // gave back earlier.
                page.alarmList.clear();
            }

            page.alarmList = MediaChannelList.getInstance().getChannels();
            page.adapter.setItems(page.alarmList);
            // The loop re-arms itself. It runs until what==0 messages are removed from the
            // handler.
            page.handler.sendEmptyMessageDelayed(0, 3000);
            page.onAlarmsRefreshed();
        }

        return true;
    }
}
