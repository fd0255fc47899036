/*
 * Opens the map detail screen for an alarm tapped in the second alarm page, handing the
 * EntityAlarm over through IntentDataStore under KEY4_ITEM.
 */
package com.calnenia.pro808.fragmentAlarm;

import android.content.Intent;

import com.calnenia.pro808.entity.EntityAlarm;
import com.calnenia.pro808.otheractivity.warnmsgdetail.MsgP808DetailGmapActivity;
import com.calnenia.utils.IntentDataStore;

class Page2ItemClickListener implements WarnItemAdapter.CategoryClickListener {
    final FragmentP808Page2 page;

    Page2ItemClickListener(FragmentP808Page2 fragmentP808Page2) {
        page = fragmentP808Page2;
    }

    @Override
    public void onItemClick(EntityAlarm channelInfo) {
        IntentDataStore.put("KEY4_ITEM", channelInfo);
        // With map type 0 the tapped alarm is stored anyway, but nothing is launched.
        if (this.page.getMapType() != 0) {
            this.page.startActivity(new Intent(page.getActivity(), MsgP808DetailGmapActivity.class));
        }
    }
}
