/*
 * Runs the periodic refresh of the third alarm page. Each what-0 message loads findChannels(2)
 * into the adapter, updates the empty view and reposts itself after 3000 ms.
 */
package com.calnenia.pro808.fragmentAlarm;

import android.os.Handler;
import android.os.Message;

import com.calnenia.pro808.entity.MediaChannelList;

class Page3RefreshCallback implements Handler.Callback {
    final FragmentP808Page3 page;

    Page3RefreshCallback(FragmentP808Page3 fragmentP808Page3) {
        page = fragmentP808Page3;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 0) {
            // The previous list is cleared only once it exceeds 100 entries. After that the field
            // always points at the newly returned list.
            if (page.items != null && this.page.items.size() > 100) {
                page.items.clear();
            }

            page.items = MediaChannelList.getInstance().findChannels(2);
            page.adapter.setItems(page.items);
            page.handler.sendEmptyMessageDelayed(0, 3000);
            page.updateEmptyView();
        }

        return true;
    }
}
