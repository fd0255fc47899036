/*
 * Runs the periodic refresh of the second alarm page with the same what-0 loop as the first page.
 * Each pass loads only findChannels(1) into the adapter and reposts itself after 3000 ms.
 */
package com.calnenia.pro808.fragmentAlarm;

import android.os.Handler;
import android.os.Message;

import com.calnenia.pro808.entity.MediaChannelList;

class Page2RefreshCallback implements Handler.Callback {
    final FragmentP808Page2 page;

    Page2RefreshCallback(FragmentP808Page2 fragmentP808Page2) {
        page = fragmentP808Page2;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 0) {
            // The old list is cleared only when it holds more than 100 entries. In every case the
            // field is then replaced by the fresh result.
            if (this.page.items != null && this.page.items.size() > 100) {

                this.page.items.clear();
            }
            this.page.items = MediaChannelList.getInstance().findChannels(1);
            this.page.adapter.setItems(this.page.items);
            this.page.handler.sendEmptyMessageDelayed(0, 3000);
            page.updateEmptyView();
        }

        return true;
    }
}
