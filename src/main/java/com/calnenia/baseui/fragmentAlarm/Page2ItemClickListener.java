/*
 * Handles taps on FragmentPage2 rows. It stores the message in IntentDataStore under a fixed key
 * and starts MsgDetailGmapActivity only when the saved map type is not 0. With type 0 the message
 * is still stored, but nothing opens.
 */
package com.calnenia.baseui.fragmentAlarm;

import android.content.Intent;

import com.calnenia.config2.GpsMessage;
import com.calnenia.otheractivity.warnmsgdetail.MsgDetailGmapActivity;
import com.calnenia.utils.IntentDataStore;

class Page2ItemClickListener implements WarnMsgAdapter.CategoryClickListener {
  final FragmentPage2 page;

  Page2ItemClickListener(FragmentPage2 page) {
    this.page = page;
  }

  @Override
  public void onWarnMsgClick(GpsMessage msg) {
    IntentDataStore.put("KEY4_ITEM", msg);
    if (page.getMapType() != 0) {
      page.startActivity(new Intent(page.getActivity(), MsgDetailGmapActivity.class));
    }
  }
}
