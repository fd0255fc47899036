/*
 * Flips the tick on one row in checkable mode. It updates both the visible box and the adapter's
 * Item at the position captured when the row was bound.
 */
package com.calnenia.pro808.otheractivity.devicelist;

import android.view.View;

class ItemCheckClickListener implements View.OnClickListener {
    final DeviceListAdapter adapter;
    final int position;
    final DeviceListAdapter.CategoryViewHolder holder;

    ItemCheckClickListener(DeviceListAdapter adapter, int position, DeviceListAdapter.CategoryViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Nothing changes while the adapter has no click listener set, even though the toggle does
        // not call that listener.
        if (adapter.clickListener != null) {
            if (adapter.items.get(position).isChecked() == true) {
                holder.checkBox.setChecked(false);
                adapter.items.get(position).setChecked(false);
            } else {
                holder.checkBox.setChecked(true);
                adapter.items.get(position).setChecked(true);
            }
        }
    }
}
