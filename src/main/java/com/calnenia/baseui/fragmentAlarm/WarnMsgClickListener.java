/*
 * Reacts to a tap on one alarm row. When the adapter has a listener, the listener gets the message
 * first; then the message is marked valid and passed to GpsMessageQueue.updateMessage. Without a
 * listener, the tap does nothing.
 */
package com.calnenia.baseui.fragmentAlarm;

import android.view.View;

import com.calnenia.config2.GpsMessage;
import com.calnenia.config2.GpsMessageQueue;

class WarnMsgClickListener implements View.OnClickListener {
  final WarnMsgAdapter adapter;
  final GpsMessage warnMsg;

  WarnMsgClickListener(WarnMsgAdapter adapter, GpsMessage warnMsg) {
    this.adapter = adapter;
    this.warnMsg = warnMsg;
  }

  @Override
  public void onClick(View v) {
    if (adapter.listener != null) {
      adapter.listener.onWarnMsgClick(warnMsg);
      warnMsg.setValid(true);
      GpsMessageQueue.getInstance().updateMessage(warnMsg);
    }
  }
}
