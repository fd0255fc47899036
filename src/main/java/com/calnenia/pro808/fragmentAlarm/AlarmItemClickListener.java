/*
 * Click handler for one alarm row: it passes the EntityAlarm to the adapter's listener and then
 * marks the item with setFlag(true). When the adapter has no listener set, the click does nothing
 * and the flag stays as it was.
 */
package com.calnenia.pro808.fragmentAlarm;

import android.view.View;

import com.calnenia.pro808.entity.EntityAlarm;

class AlarmItemClickListener implements View.OnClickListener {
    final WarnItemAdapter adapter;
    final EntityAlarm item;

    AlarmItemClickListener(WarnItemAdapter adapter, EntityAlarm item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(item);
            item.setFlag(true);
        }
    }
}
