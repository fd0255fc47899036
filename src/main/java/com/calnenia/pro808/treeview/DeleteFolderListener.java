package com.calnenia.pro808.treeview;

import android.view.View;

import com.unnamed.b.atv.model.TreeNode;

/**
 * Removes the node this row was built for from the holder's tree view.
 */
class DeleteFolderListener implements View.OnClickListener {

    final TreeItemTypes holder;
    final TreeNode node;

    DeleteFolderListener(TreeItemTypes holder, TreeNode node) {
        this.holder = holder;
        this.node = node;
    }

    @Override
    public void onClick(View v) {
        holder.getTreeView().removeNode(node);
    }
}
