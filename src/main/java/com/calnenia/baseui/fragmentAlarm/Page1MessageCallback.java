/*
 * Drives FragmentPage1's polling loop. Each message 0 replaces warnMsgs with GpsMessageQueue's
 * channel-0 messages, refreshes the adapter and queues the next run 3000 ms later.
 */
package com.calnenia.baseui.fragmentAlarm;

import android.os.Handler;
import android.os.Message;

import com.calnenia.config2.GpsMessageQueue;

class Page1MessageCallback implements Handler.Callback {
  final FragmentPage1 page;

  Page1MessageCallback(FragmentPage1 page) {
    this.page = page;
  }

  @Override
  public boolean handleMessage(Message msg) {
    if (msg.what == 0) {
      // Clearing the old queue leaves the rows on screen intact, since the adapter keeps its own
      // copy of the elements.
      if (page.warnMsgs != null) page.warnMsgs.clear();

      page.warnMsgs = GpsMessageQueue.getInstance().filterByChannel(0);
      page.adapter.appendWarnMsgs(page.warnMsgs);
      page.handler.sendEmptyMessageDelayed(0, 3000);
      page.hideNoMsgAlert();
    }

    // Every message is reported as handled, whatever its what value.
    return true;
  }
}
