/*
 * Renders an editable folder row with add and delete buttons, and defines IconTreeItem, the
 * icon-plus-text value that folder and profile rows carry. The add and delete listeners get this
 * holder with the row's node and reach the tree through getTreeView().
 */
package com.calnenia.pro808.treeview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.github.johnkil.print.PrintView;
import com.unnamed.b.atv.model.TreeNode;
import com.calnenia.R;

public class TreeItemTypes extends TreeNode.BaseNodeViewHolder<TreeItemTypes.IconTreeItem> {
    private TextView valueView;
    private PrintView arrowIcon;

    public TreeItemTypes(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, IconTreeItem item) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.layout_icon_node, null, false);

        valueView = (TextView) view.findViewById(R.id.node_value);
        valueView.setText(item.text);

        final PrintView iconView = (PrintView) view.findViewById(R.id.icon);
        iconView.setIconText(context.getResources().getString(item.iconRes));

        arrowIcon = (PrintView) view.findViewById(R.id.arrow_icon);

        // Each row's listeners capture that row's own node, so add puts a new child under this row
        // and delete removes this row.
        view.findViewById(R.id.btn_addFolder).setOnClickListener(new AddFolderListener(this, node));
        view.findViewById(R.id.btn_delete).setOnClickListener(new DeleteFolderListener(this, node));

        // Rows on level 1 (node.getLevel()) get no delete button.
        if (node.getLevel() == 1) {
            // Level counts parents from the tree root at 0, so level 1 rows are the top-level
            // folders.
            view.findViewById(R.id.btn_delete).setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void toggle(boolean expanded) {
        // Works only after createNodeView has set arrowIcon.
        arrowIcon.setIconText(context.getResources().getString(expanded ? R.string.ic_keyboard_arrow_down : R.string.ic_keyboard_arrow_right));
    }

    /**
     * iconRes is a string resource id whose text is drawn as a glyph; both fields are public and
     * mutable.
     */
    public static class IconTreeItem {
        public int iconRes;
        public String text;

        public IconTreeItem(int iconRes, String text) {
            this.iconRes = iconRes;
            this.text = text;
        }
    }
}
