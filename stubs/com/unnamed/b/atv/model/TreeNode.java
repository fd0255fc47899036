/*
 * Stand-in for AndroidTreeView's TreeNode (com.unnamed.b.atv.model), written for this project.
 * Only the members the app calls, written from its callers: a node with a value, children, a
 * parent, expanded and selected flags, a view holder that builds its row, and two extra value
 * slots the app keeps on each node (the group it stands for and the vehicle/device of a leaf).
 */
package com.unnamed.b.atv.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TreeNode {

    private final List<TreeNode> children = new ArrayList<>();
    private final Object value;
    private TreeNode parent;
    private boolean expanded;
    private boolean selected;
    private BaseNodeViewHolder viewHolder;
    private Object groupObj;
    private Object entityCarObj;

    public TreeNode(Object value) {
        this.value = value;
    }

    /** An empty node to hang the top level of a tree on; it has no row of its own. */
    public static TreeNode root() {
        return new TreeNode(null);
    }

    public TreeNode addChild(TreeNode child) {
        child.parent = this;
        children.add(child);
        return this;
    }

    public TreeNode addChildren(TreeNode... nodes) {
        for (TreeNode node : nodes) {
            addChild(node);
        }
        return this;
    }

    /** Removes the child and returns its former index, or -1 when it is not a child. */
    public int deleteChild(TreeNode child) {
        int index = children.indexOf(child);
        if (index >= 0) {
            children.remove(index);
            child.parent = null;
        }
        return index;
    }

    public List<TreeNode> getChildren() {
        return Collections.unmodifiableList(children);
    }

    public TreeNode getParent() {
        return parent;
    }

    public Object getValue() {
        return value;
    }

    public boolean isRoot() {
        return parent == null;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    /** True for the last child of its parent (and for the root). */
    public boolean isLastChild() {
        if (parent == null) {
            return true;
        }
        List<TreeNode> siblings = parent.children;
        return siblings.get(siblings.size() - 1) == this;
    }

    /** 0 for the root, 1 for its children, and so on. */
    public int getLevel() {
        int level = 0;
        TreeNode node = this;
        while (node.parent != null) {
            level++;
            node = node.parent;
        }
        return level;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public TreeNode setExpanded(boolean expanded) {
        this.expanded = expanded;
        return this;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public TreeNode setViewHolder(BaseNodeViewHolder viewHolder) {
        this.viewHolder = viewHolder;
        if (viewHolder != null) {
            viewHolder.mNode = this;
        }
        return this;
    }

    public BaseNodeViewHolder getViewHolder() {
        return viewHolder;
    }

    /** The group (folder) object this node stands for. */
    public void setGroupObj(Object groupObj) {
        this.groupObj = groupObj;
    }

    /** The vehicle or device a leaf stands for; null on folder nodes. */
    public void setEntityCarObj(Object entityCarObj) {
        this.entityCarObj = entityCarObj;
    }

    public Object getEntityCarObj() {
        return entityCarObj;
    }

    /** Path of child indexes from the root, e.g. "0:2:1"; used to save the expanded state. */
    public String getPath() {
        StringBuilder path = new StringBuilder();
        TreeNode node = this;
        while (node.parent != null) {
            // Paths use the current child index, so they shift when an earlier sibling is deleted;
            // the library's paths use ids given out by addChild.
            String index = String.valueOf(node.parent.children.indexOf(node));
            path.insert(0, path.length() == 0 ? index : index + ":");
            node = node.parent;
        }
        return path.toString();
    }

    public interface TreeNodeClickListener {
        void onClick(TreeNode node, Object value);
    }

    /**
     * Builds and keeps the views of one node: the row made by createNodeView, and under it a
     * container for the children's views, indented by the container style.
     */
    public abstract static class BaseNodeViewHolder<E> {
        protected AndroidTreeView tView;
        protected TreeNode mNode;
        protected int containerStyle;
        protected Context context;
        private View mView;
        private View nodeView;
        private ViewGroup nodeItemsView;

        public BaseNodeViewHolder(Context context) {
            this.context = context;
        }

        /** The whole view of the node: its row followed by the (hidden until expanded) children. */
        @SuppressWarnings("unchecked")
        public View getView() {
            if (mView != null) {
                return mView;
            }
            LinearLayout wrapper = new LinearLayout(context);
            wrapper.setOrientation(LinearLayout.VERTICAL);

            nodeView = createNodeView(mNode, (E) mNode.getValue());
            wrapper.addView(nodeView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            int style = getContainerStyle();
            LinearLayout items = style != 0
                    ? new LinearLayout(context, null, 0, style)
                    : new LinearLayout(context);
            items.setOrientation(LinearLayout.VERTICAL);
            if (style == 0) {
                // Without a container style the children are indented by 20dp.
                int indent = (int) (20 * context.getResources().getDisplayMetrics().density);
                items.setPadding(indent, 0, 0, 0);
            }
            items.setVisibility(View.GONE);
            wrapper.addView(items, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            nodeItemsView = items;
            mView = wrapper;
            return mView;
        }

        /** The row built by createNodeView (built with getView). */
        public View getNodeView() {
            getView();
            return nodeView;
        }

        /** The container the children's views go into. */
        public ViewGroup getNodeItemsView() {
            getView();
            return nodeItemsView;
        }

        public boolean isInitialized() {
            return mView != null;
        }

        public void setTreeView(AndroidTreeView treeView) {
            this.tView = treeView;
        }

        public AndroidTreeView getTreeView() {
            return tView;
        }

        public void setContainerStyle(int style) {
            this.containerStyle = style;
        }

        /** Style resource applied to the children's container; 0 for the default indent. */
        public int getContainerStyle() {
            return containerStyle;
        }

        public abstract View createNodeView(TreeNode node, E value);

        /** Called when the node is expanded (true) or collapsed (false); rows may show it. */
        public void toggle(boolean active) {
        }

        /** Called when the tree's selection mode is switched; rows may show a check box. */
        public void toggleSelectionMode(boolean editModeEnabled) {
        }
    }
}
