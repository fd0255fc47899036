/*
 * Shows the stored device tree as an expandable view, with terminals as folder nodes and devices
 * as leaf nodes under them. onCreateView reads the root built by DeviceStore and converts it
 * breadth first into TreeNode objects. It then installs the tree view with its click handler and
 * restores any expansion state saved under tState. The selection buttons and the node click
 * handler call back into selectDevices and showChannelDialog, which post the chosen devices or
 * open a channel picker.
 */
package com.calnenia.otheractivity.devicelist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;
import com.calnenia.R;
import com.calnenia.config2.Device;
import com.calnenia.event.EventMessages;
import com.calnenia.pro808.treeview.DeviceNodeViewHolder;
import com.calnenia.pro808.treeview.FolderNodeViewHolder;
import com.calnenia.pro808.treeview.TreeItemTypes;

import java.util.ArrayList;
import java.util.List;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class FragmentTree extends Fragment {

    AndroidTreeView treeView;

    private RelativeLayout statusView;
    private DeviceNode root;

    private TextView titleView;
    /**
     * Must be set through setMode before onCreateView, because that method calls equals on it.
     */
    String mode ;
    boolean selectionEnabled = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Inflated with a null parent, so the root layout's parameters are not resolved against
        // the container.
        final View rootView = inflater.inflate(R.layout.fragment_selectable_nodes, null, false);

        ViewGroup containerView = (ViewGroup) rootView.findViewById(R.id.container);
        titleView = (TextView) rootView.findViewById(R.id.title);
        statusView = (RelativeLayout)rootView.findViewById(R.id.status);
        View btn_toggleSelection = rootView.findViewById(R.id.btn_toggleSelection);
        View btn_selectAll = rootView.findViewById(R.id.btn_selectAll);
        View btn_deselectAll = rootView.findViewById(R.id.btn_deselectAll);
        View btn_checkSelection = rootView.findViewById(R.id.btn_checkSelection);

        btn_toggleSelection.setOnClickListener(new SelectionModeToggleListener(this));
        btn_selectAll.setOnClickListener(new SelectAllClickListener(this));
        btn_deselectAll.setOnClickListener(new ClearSelectionClickListener(this));
        btn_checkSelection.setOnClickListener(new ShowNodeClickListener(this));


        // The selection bar is shown only in VALUE_REAL_GPS mode.
        if(mode.equals("VALUE_REAL_GPS")) {
            statusView.setVisibility(View.VISIBLE);
        }else{
            statusView.setVisibility(View.GONE);
        }

        // Reads the tree from the last buildTree call in DeviceStore, and a null root gives a tree
        // with no nodes.
        root = DeviceStore.getInstance().getRoot();
        if (root != null) {
            if (root.getTerminal() != null) {
                titleView.setText(root.getTerminal().getName());
            }
        }

        // 初始化树节点
        TreeNode treeRoot = TreeNode.root();
        buildTree(treeRoot);


        treeView = new AndroidTreeView(getActivity(), treeRoot);
        treeView.setDefaultAnimation(true);
        containerView.addView(treeView.getView());
        treeView.setDefaultNodeClickListener(new TreeNodeClickHandler(this));

        // Restores the expansion state that onSaveInstanceState stored under the same tState key.
        // An empty or missing string leaves the default state.
        if (savedInstanceState != null) {
            String state = savedInstanceState.getString("tState");
            if (!TextUtils.isEmpty(state)) {
                treeView.restoreState(state);
            }
        }
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        String state = treeView.getSaveState();
        outState.putString("tState", state);
    }

    /**
     * 构建树结构
     *
     * @param treeNode 树结构的根节点，相当于虚拟出来的一个节点，其上挂了真正的根节点。
     */
    private void buildTree(TreeNode treeNode) {
        // Two queues advance together: nodes holds DeviceNode objects and tnodes holds the
        // TreeNode each one is drawn into. Each round takes both from the front, and child folders
        // are appended to tnodes in the same loop that walks the children.
        List<DeviceNode> nodes = new ArrayList<>();
        List<TreeNode> tnodes = new ArrayList<>();
        treeNode.setGroupObj(root);
        nodes.add(root);
        tnodes.add(treeNode);
        while (nodes.size() > 0) {
            // 当前DeviceNode
            DeviceNode cur = nodes.get(0);
            nodes.remove(0);
            // TreeLib中的树结构节点，是对DeviceNode的包装，用来实现在UI上的树状展示。
            TreeNode tn = tnodes.get(0);
            tnodes.remove(0);
            // A null node ends the whole build, so a null root produces an empty tree.
            if (cur == null) {
                return;
            }
            nodes.addAll(cur.getChildren());
            if (cur.getChildren() != null && cur.getChildren().size() > 0) {
                for (DeviceNode child : cur.getChildren()) {
                    if (child.getTerminal() != null) {
                        TreeNode tcn = new TreeNode(new TreeItemTypes.IconTreeItem(R.string.ic_folder, child.getTerminal().getName())).setViewHolder(new FolderNodeViewHolder(getActivity()));
                        tcn.setGroupObj(child.getTerminal());
                        tn.addChildren(tcn);

                        tnodes.add(tcn);
                    }
                }
            }
            if (cur.getDevices() != null && cur.getDevices().size() > 0) {
                for (Device d : cur.getDevices()) {
                    // Devices become leaf nodes labelled by license number. They are added after
                    // the folders of the same parent, so the folders come first.
                    TreeNode n = new TreeNode(d.getLicenseNumber()).setViewHolder(new DeviceNodeViewHolder(getActivity()));
                    n.setEntityCarObj(d);
                    tn.addChildren(n);
                }
            }
        }
    }

    /**
     * Keeps only nodes that carry a device and ignores folder nodes. The devices are posted as one
     * event and the activity is finished, or a toast is shown when none remain.
     */
    void selectDevices(List<TreeNode> nodes) {
        List<Device> devices = new ArrayList<>();
        for (TreeNode n : nodes) {
            if (n.getEntityCarObj() != null) {
                devices.add((Device) n.getEntityCarObj());
            }
        }

        if (devices.size() > 0) {
            HermesEventBus.getDefault().post(new EventMessages.EventSelecteDevs(devices));

            getActivity().finish();
        } else {
            Toast.makeText(getActivity(), getString(R.string.alert_no_dev_selected), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A channel count of 2 lists the prefix followed by 1 and 2, and a count of zero or less only
     * shows a toast. Choice changes go to TreeMaxSelectionCallback, and the OK button passes this
     * device to DeviceMultiChoiceCallback.
     */
    void showChannelDialog(final Device d) {
        if (d.getChannelCount() <= 0) {
            Toast.makeText(getActivity(), getString(R.string.fragment_devlist_no_channel), Toast.LENGTH_SHORT).show();
        } else {
            String prefix = getString(R.string.fragment_devlist_channel_prefix);
            List<String> channels = new ArrayList<>();
            for (int i = 1; i <= d.getChannelCount(); i++) {
                channels.add(prefix + i);
            }
            new MaterialDialog.Builder(getActivity())
                    .title(getString(R.string.fragment_devlist_select_channel))
                    .positiveText(getString(R.string.common_ok))
                    .items(channels)
                    .itemsCallbackMultiChoice(null, new TreeMaxSelectionCallback(this))
                    .alwaysCallMultiChoiceCallback()
                    .onPositive(new DeviceMultiChoiceCallback(this, d))
                    .show();
        }
    }


    public void setMode(String mode) {
        this.mode = mode;
    }
}
