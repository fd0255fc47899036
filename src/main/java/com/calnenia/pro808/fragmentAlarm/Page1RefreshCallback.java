/*
 * Drives the periodic refresh of the first alarm page: each message with what 0 loads every
 * channel from MediaChannelList into the adapter and then shows or hides the empty view.
 */
package com.calnenia.pro808.fragmentAlarm;

import android.os.Handler;
import android.os.Message;

import com.calnenia.pro808.entity.MediaChannelList;

class Page1RefreshCallback implements Handler.Callback {
    final FragmentP808Page1 page;

    Page1RefreshCallback(FragmentP808Page1 fragmentP808Page1) {
        page = fragmentP808Page1;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 0) {
            if (page.items != null) {
                page.items.clear();
            }

            page.items = MediaChannelList.getInstance().getChannels();
            page.adapter.setItems(page.items);
            // Posting the same message again keeps the loop going every 3000 ms. Any other message
            // code returns true without a reload, so the loop stops.
            page.handler.sendEmptyMessageDelayed(0, 3000);
            page.updateEmptyView();
        }

        return true;
    }
}
