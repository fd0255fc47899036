/*
 * Draws a plain row with text and an icon glyph taken from an IconTreeItem, with no checkbox,
 * arrow or buttons.
 */
package com.calnenia.pro808.treeview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.github.johnkil.print.PrintView;
import com.unnamed.b.atv.model.TreeNode;
import com.calnenia.R;

public class ProfileNodeViewHolder extends TreeNode.BaseNodeViewHolder<TreeItemTypes.IconTreeItem> {

    public ProfileNodeViewHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, TreeItemTypes.IconTreeItem item) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.layout_profile_node, null, false);

        TextView tvValue = (TextView) view.findViewById(R.id.node_value);
        tvValue.setText(item.text);
        final PrintView iconView = (PrintView) view.findViewById(R.id.icon);
        // iconRes is a string resource whose text the PrintView renders as a glyph.
        iconView.setIconText(context.getResources().getString(item.iconRes));
        return view;
    }

    /**
     * Left empty because these rows have no arrow to update on expand or collapse.
     */
    @Override
    public void toggle(boolean expanded) {
    }

    @Override
    public int getContainerStyle() {
        // The tree view uses this style instead of its default for the container it builds around
        // the node.
        return R.style.TreeNodeStyleCustom;
    }
}
