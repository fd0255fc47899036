/*
 * Handles a tap in the third alarm page: the EntityAlarm goes into IntentDataStore, and the map
 * detail activity opens when the map type is nonzero.
 */
package com.calnenia.pro808.fragmentAlarm;

import android.content.Intent;

import com.calnenia.pro808.entity.EntityAlarm;
import com.calnenia.pro808.otheractivity.warnmsgdetail.MsgP808DetailGmapActivity;
import com.calnenia.utils.IntentDataStore;

class Page3ItemClickListener implements WarnItemAdapter.CategoryClickListener {
    final FragmentP808Page3 page;

    Page3ItemClickListener(FragmentP808Page3 fragmentP808Page3) {
        page = fragmentP808Page3;
    }

    @Override
    public void onItemClick(EntityAlarm channelInfo) {

        IntentDataStore.put("KEY4_ITEM", channelInfo);
        // With map type 0 the item is stored under KEY4_ITEM, but no screen opens.
        if (this.page.getMapType() != 0) {
            this.page.startActivity(new Intent(page.getActivity(), MsgP808DetailGmapActivity.class));
        }
    }
}
