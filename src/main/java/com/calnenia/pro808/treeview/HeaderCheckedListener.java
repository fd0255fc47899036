package com.calnenia.pro808.treeview;

import android.widget.CompoundButton;

import com.unnamed.b.atv.model.TreeNode;

/**
 * When a folder box changes, the node takes the new value and then passes it to every entry of
 * node.getChildren().
 */
class HeaderCheckedListener implements CompoundButton.OnCheckedChangeListener{

    final FolderNodeViewHolder holder;
    final TreeNode node;

    HeaderCheckedListener(FolderNodeViewHolder holder, TreeNode node) {
        this.holder = holder;
        this.node = node;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        node.setSelected(isChecked);
        for (TreeNode n : node.getChildren()) {
            holder.getTreeView().selectNode(n, isChecked);
        }
    }
}
