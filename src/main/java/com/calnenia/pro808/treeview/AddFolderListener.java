package com.calnenia.pro808.treeview;

import android.view.View;

import com.unnamed.b.atv.model.TreeNode;
import com.calnenia.R;

/**
 * Adds a child TreeNode titled "New Folder" under this row's node through the holder's tree view.
 */
class AddFolderListener implements View.OnClickListener {
    final TreeItemTypes holder;
    final TreeNode node;

    AddFolderListener(TreeItemTypes holder, TreeNode node) {
        this.holder = holder;
        this.node = node;
    }

    @Override
    public void onClick(View v) {
        TreeNode newFolder = new TreeNode(new TreeItemTypes.IconTreeItem(R.string.ic_folder, "New Folder"));
        holder.getTreeView().addNode(node, newFolder);
    }
}
