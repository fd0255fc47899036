/*
 * Toggles the selected state of one adapter row when that row is clicked in checkable mode. It
 * keeps the row's checkbox and the matching Item in step, and changes nothing when the adapter has
 * no CategoryClickListener.
 */
package com.calnenia.otheractivity.devicelist;

import android.view.View;

class CheckboxClickListener implements View.OnClickListener{
    /**
     * This is the position captured at bind time. Each bind of the row creates a new listener, so
     * this value follows the row's current position.
     */
    final int position;
    final DeviceAdapter.CategoryViewHolder holder;
    final DeviceAdapter adapter;
    CheckboxClickListener(DeviceAdapter da, int position,DeviceAdapter.CategoryViewHolder holder) {
        this.position = position;
        this.holder = holder;
        this.adapter = da;
    }

    @Override
    public void onClick(View v) {
        if(adapter.listener != null){
            if (adapter.items.get(position).isSelected()) {
                holder.checkBox.setChecked(false);
                adapter.items.get(position).setSelected(false);
            } else {
                holder.checkBox.setChecked(true);
                adapter.items.get(position).setSelected(true);
            }
        }
    }
}
