package com.calnenia.pro808.treeview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.unnamed.b.atv.model.TreeNode;
import com.calnenia.R;

/**
 * Leaf row for a device, whose value is the device name.
 */
public class DeviceNodeViewHolder extends TreeNode.BaseNodeViewHolder<String> {
    private TextView valueView;
    private CheckBox selector;

    public DeviceNodeViewHolder(Context context) {
        super(context);
    }

    @Override
    public void toggleSelectionMode(boolean isEnable) {
        selector.setVisibility(isEnable ? View.VISIBLE : View.GONE);
        selector.setChecked(mNode.isSelected());
    }

    @Override
    public View createNodeView(TreeNode node, String value) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.layout_selectable_item, null, false);

        valueView = (TextView) view.findViewById(R.id.node_value);
        valueView.setText(value);

        selector = (CheckBox) view.findViewById(R.id.node_selector);
        // The listener is attached before setChecked, so a true node.isSelected() is written straight back
        // to the node.
        selector.setOnCheckedChangeListener(new ItemCheckedListener(this, node));
        selector.setChecked(node.isSelected());

        // When node.isLastChild() is true, the bottom line uses INVISIBLE rather than GONE, so the row keeps
        // its height.
        if (node.isLastChild()) {
            view.findViewById(R.id.bot_line).setVisibility(View.INVISIBLE);
        }

        return view;
    }
}
