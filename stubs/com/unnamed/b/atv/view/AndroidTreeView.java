/*
 * Stand-in for AndroidTreeView (com.unnamed.b.atv.view), written for this project.
 * Only the members the app calls, written from its callers: builds a scrolling column of node
 * rows from a TreeNode root (the root itself has no row); tapping a row calls the click listener
 * and expands or collapses the node; a selection mode lets rows show check boxes, and the
 * selected nodes can be read back; nodes can be added and removed while shown; the expanded
 * nodes can be saved to a string and restored from it.
 */
package com.unnamed.b.atv.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.unnamed.b.atv.model.TreeNode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AndroidTreeView {

    private static final String STATE_SEPARATOR = ";";

    private final Context context;
    private final TreeNode root;
    private boolean useDefaultAnimation = false;
    private boolean selectionModeEnabled = false;
    private TreeNode.TreeNodeClickListener nodeClickListener;
    private LinearLayout rootContainer;

    public AndroidTreeView(Context context, TreeNode root) {
        this.context = context;
        this.root = root;
    }

    /** With true, the children of a node fade in when it is expanded. */
    public void setDefaultAnimation(boolean defaultAnimation) {
        this.useDefaultAnimation = defaultAnimation;
    }

    /** Called with the node and its value when a row is tapped. */
    public void setDefaultNodeClickListener(TreeNode.TreeNodeClickListener listener) {
        this.nodeClickListener = listener;
    }

    public View getView() {
        ScrollView scroll = new ScrollView(context);
        scroll.setFillViewport(true);
        rootContainer = new LinearLayout(context);
        rootContainer.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(rootContainer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.setExpanded(true);
        fillRoot();
        return scroll;
    }

    private void fillRoot() {
        rootContainer.removeAllViews();
        for (TreeNode child : root.getChildren()) {
            addNodeView(rootContainer, child);
        }
    }

    private TreeNode.BaseNodeViewHolder holderOf(TreeNode node) {
        TreeNode.BaseNodeViewHolder holder = node.getViewHolder();
        if (holder == null) {
            holder = new DefaultViewHolder(context);
            node.setViewHolder(holder);
        }
        holder.setTreeView(this);
        return holder;
    }

    private void addNodeView(ViewGroup container, final TreeNode node) {
        addNodeView(container, node, -1);
    }

    private void addNodeView(ViewGroup container, final TreeNode node, int index) {
        TreeNode.BaseNodeViewHolder holder = holderOf(node);
        View view = holder.getView();
        ViewParent oldParent = view.getParent();
        if (oldParent instanceof ViewGroup) {
            ((ViewGroup) oldParent).removeView(view);
        }
        container.addView(view, index);
        holder.getNodeView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nodeClickListener != null) {
                    nodeClickListener.onClick(node, node.getValue());
                }
                toggleNode(node);
            }
        });
        holder.toggleSelectionMode(selectionModeEnabled);
        if (node.isExpanded()) {
            expandNode(node, false);
        } else {
            holder.getNodeItemsView().setVisibility(View.GONE);
            holder.toggle(false);
        }
    }

    private void toggleNode(TreeNode node) {
        if (node.isExpanded()) {
            collapseNode(node);
        } else {
            expandNode(node, useDefaultAnimation);
        }
    }

    private void expandNode(TreeNode node, boolean animate) {
        node.setExpanded(true);
        if (node == root) {
            if (rootContainer != null) {
                fillRoot();
            }
            return;
        }
        TreeNode.BaseNodeViewHolder holder = holderOf(node);
        ViewGroup items = holder.getNodeItemsView();
        items.removeAllViews();
        for (TreeNode child : node.getChildren()) {
            addNodeView(items, child);
        }
        items.setVisibility(View.VISIBLE);
        // Only expanding animates here, as a fade; the library's default animation grows and
        // shrinks the container's height on expand and collapse.
        if (animate) {
            items.setAlpha(0f);
            items.animate().alpha(1f).setDuration(200).start();
        }
        holder.toggle(true);
    }

    private void collapseNode(TreeNode node) {
        node.setExpanded(false);
        TreeNode.BaseNodeViewHolder holder = holderOf(node);
        holder.getNodeItemsView().setVisibility(View.GONE);
        holder.toggle(false);
    }

    /** Shows or hides the rows' selection controls; while off, nothing counts as selected. */
    public void setSelectionModeEnabled(boolean selectionModeEnabled) {
        // Turning the mode off keeps each node's selected flag here, so the selection comes back
        // when the mode is turned on again; the library clears the selection first.
        this.selectionModeEnabled = selectionModeEnabled;
        for (TreeNode node : descendants(root, false)) {
            TreeNode.BaseNodeViewHolder holder = node.getViewHolder();
            if (holder != null && holder.isInitialized()) {
                holder.toggleSelectionMode(selectionModeEnabled);
            }
        }
    }

    /** In selection mode, selects every node (with true, only those whose rows are shown). */
    public void selectAll(boolean skipCollapsed) {
        setSelectionOf(descendants(root, skipCollapsed), true);
    }

    /** In selection mode, clears the selection of every node. */
    public void deselectAll() {
        setSelectionOf(descendants(root, false), false);
    }

    /** In selection mode, selects or clears the node and everything under it. */
    public void selectNode(TreeNode node, boolean selected) {
        List<TreeNode> nodes = descendants(node, false);
        nodes.add(0, node);
        setSelectionOf(nodes, selected);
    }

    private void setSelectionOf(List<TreeNode> nodes, boolean selected) {
        if (!selectionModeEnabled) {
            return;
        }
        for (TreeNode node : nodes) {
            node.setSelected(selected);
        }
        // Rows re-read their node's state.
        for (TreeNode node : nodes) {
            TreeNode.BaseNodeViewHolder holder = node.getViewHolder();
            if (holder != null && holder.isInitialized()) {
                holder.toggleSelectionMode(true);
            }
        }
    }

    /** The selected nodes, in tree order; empty while selection mode is off. */
    public List<TreeNode> getSelected() {
        List<TreeNode> selected = new ArrayList<>();
        if (selectionModeEnabled) {
            for (TreeNode node : descendants(root, false)) {
                if (node.isSelected()) {
                    selected.add(node);
                }
            }
        }
        return selected;
    }

    /** Adds node under parent, and shows it at once when the parent is expanded. */
    public void addNode(TreeNode parent, TreeNode node) {
        parent.addChild(node);
        if (!parent.isExpanded()) {
            return;
        }
        if (parent == root) {
            if (rootContainer != null) {
                addNodeView(rootContainer, node);
            }
        } else {
            TreeNode.BaseNodeViewHolder holder = parent.getViewHolder();
            if (holder != null && holder.isInitialized()) {
                addNodeView(holder.getNodeItemsView(), node);
            }
        }
    }

    /** Takes node (with everything under it) out of the tree and off the screen. */
    public void removeNode(TreeNode node) {
        TreeNode parent = node.getParent();
        if (parent == null) {
            return;
        }
        parent.deleteChild(node);
        TreeNode.BaseNodeViewHolder holder = node.getViewHolder();
        if (holder != null && holder.isInitialized()) {
            View view = holder.getView();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
    }

    /** The expanded nodes as a string (their paths, separated by ';') for restoreState. */
    public String getSaveState() {
        StringBuilder state = new StringBuilder();
        for (TreeNode node : descendants(root, false)) {
            if (node.isExpanded()) {
                if (state.length() > 0) {
                    state.append(STATE_SEPARATOR);
                }
                state.append(node.getPath());
            }
        }
        return state.toString();
    }

    /** Expands exactly the nodes named in a string from getSaveState. */
    public void restoreState(String saveState) {
        if (TextUtils.isEmpty(saveState)) {
            return;
        }
        Set<String> paths = new HashSet<>();
        for (String path : saveState.split(STATE_SEPARATOR)) {
            paths.add(path);
        }
        for (TreeNode node : descendants(root, false)) {
            node.setExpanded(paths.contains(node.getPath()));
        }
        if (rootContainer != null) {
            fillRoot();
        }
    }

    /** All nodes under node in tree order; with onlyShown, only those under expanded nodes. */
    private static List<TreeNode> descendants(TreeNode node, boolean onlyShown) {
        List<TreeNode> result = new ArrayList<>();
        for (TreeNode child : node.getChildren()) {
            result.add(child);
            if (!onlyShown || child.isExpanded()) {
                result.addAll(descendants(child, onlyShown));
            }
        }
        return result;
    }

    /** Row for nodes added without a view holder: the value's text. */
    private static final class DefaultViewHolder extends TreeNode.BaseNodeViewHolder<Object> {
        DefaultViewHolder(Context context) {
            super(context);
        }

        @Override
        public View createNodeView(TreeNode node, Object value) {
            TextView text = new TextView(context);
            int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
            text.setPadding(pad, pad, pad, pad);
            text.setText(String.valueOf(value));
            return text;
        }
    }
}
