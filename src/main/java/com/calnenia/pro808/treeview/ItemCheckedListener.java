/*
 * Keeps a device node's selected flag equal to its row checkbox, so treeView.getSelected() returns
 * what the user ticked.
 */
package com.calnenia.pro808.treeview;

import android.widget.CompoundButton;

import com.unnamed.b.atv.model.TreeNode;

class ItemCheckedListener implements CompoundButton.OnCheckedChangeListener{
    final DeviceNodeViewHolder holder;
    final TreeNode node;

    ItemCheckedListener(DeviceNodeViewHolder holder, TreeNode node) {
        this.holder = holder;
        this.node = node;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        node.setSelected(isChecked);
    }
}
