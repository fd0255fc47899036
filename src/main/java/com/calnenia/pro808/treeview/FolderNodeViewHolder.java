/*
 * Renders a folder row of the selectable tree: its label, an icon glyph, an expand arrow and a
 * selection checkbox. The tree view calls createNodeView first, which stores the arrow and
 * checkbox in fields; toggle and toggleSelectionMode use those fields later, so they must not run
 * before it.
 */
package com.calnenia.pro808.treeview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.github.johnkil.print.PrintView;
import com.unnamed.b.atv.model.TreeNode;
import com.calnenia.R;

public class FolderNodeViewHolder extends TreeNode.BaseNodeViewHolder<TreeItemTypes.IconTreeItem> {
    private TextView valueView;
    private PrintView arrowIcon;
    private CheckBox selector;

    public FolderNodeViewHolder(Context context) {
        super(context);
    }

    @Override
    public void toggleSelectionMode(boolean isEnable) {
        // GONE rather than INVISIBLE, so the row gives back the checkbox's space when selection
        // mode is off.
        selector.setVisibility(isEnable ? View.VISIBLE : View.GONE);
        // Re-reading mNode catches selection changes made while the box was hidden; if the state
        // differs, HeaderCheckedListener fires and the new value goes down to the children.
        selector.setChecked(mNode.isSelected());
    }

    @Override
    public View createNodeView(TreeNode node, TreeItemTypes.IconTreeItem item) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.layout_selectable_header, null, false);

        valueView = (TextView) view.findViewById(R.id.node_value);
        valueView.setText(item.text);

        final PrintView iconView = (PrintView) view.findViewById(R.id.icon);
        // iconRes names a string resource whose text the PrintView draws as a glyph, not a
        // drawable.
        iconView.setIconText(context.getResources().getString(item.iconRes));

        arrowIcon = (PrintView) view.findViewById(R.id.arrow_icon);
        // Leaf rows (node.isLeaf()) get no arrow.
        if (node.isLeaf()) {
            arrowIcon.setVisibility(View.GONE);
        }

        selector = (CheckBox) view.findViewById(R.id.node_selector);
        // The listener is attached before setChecked, so a true node.isSelected() fires it and pushes that
        // state to the children.
        selector.setOnCheckedChangeListener(new HeaderCheckedListener(this, node));
        selector.setChecked(node.isSelected());

        return view;
    }

    @Override
    public void toggle(boolean expanded) {
        // Points the arrow down when expanded and right when collapsed; it works only on rows
        // whose createNodeView has already set arrowIcon.
        arrowIcon.setIconText(context.getResources().getString(expanded ? R.string.ic_keyboard_arrow_down : R.string.ic_keyboard_arrow_right));
    }
}
