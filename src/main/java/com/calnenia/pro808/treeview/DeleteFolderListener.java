package com.calnenia.pro808.treeview;

import android.view.View;

import com.unnamed.b.atv.model.TreeNode;

/**
 * Passes the node this row was built for to holder.d().c.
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
        holder.d().c(node);
    }
}
