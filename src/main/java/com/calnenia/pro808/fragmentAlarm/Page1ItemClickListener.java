/*
 * Opens the detail screen for an alarm tapped in the first alarm page, passing the EntityAlarm
 * through IntentDataStore instead of through the Intent.
 */
package com.calnenia.pro808.fragmentAlarm;

import android.content.Intent;

import com.calnenia.pro808.entity.EntityAlarm;
import com.calnenia.pro808.otheractivity.warnmsgdetail.MsgP808DetailGmapActivity;
import com.calnenia.utils.IntentDataStore;

class Page1ItemClickListener implements WarnItemAdapter.CategoryClickListener {
    final FragmentP808Page1 page;

    Page1ItemClickListener(FragmentP808Page1 fragmentP808Page1) {
        page = fragmentP808Page1;
    }

    @Override
    public void onItemClick(EntityAlarm channelInfo) {
        IntentDataStore.put("KEY4_ITEM", channelInfo);
        // When the map type is 0, the alarm is still stored under KEY4_ITEM, but no activity
        // starts.
        if (page.getMapType() != 0) {
            page.startActivity(new Intent(page.getActivity(), MsgP808DetailGmapActivity.class));
        }
    }
}
