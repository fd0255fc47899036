/*
 * Hosts the device picker: it builds a tree from DeviceTree's root group, with folder rows for
 * groups and device rows for vehicles, and reports the pick over HermesEventBus before it finishes
 * the activity. setMode must be called before onCreateView, because onCreateView and the listeners
 * compare mode to fixed strings. Single taps go to NodeClickListener. The button bar toggles
 * multi-select, selects or clears all, and hands checked nodes to postSelectedDevices. Video mode
 * goes through showChannelPicker and MultiChoiceListener instead.
 */
package com.calnenia.pro808.treeview;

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
import com.calnenia.pro808.entity.DeviceTree;
import com.calnenia.pro808.entity.DeviceTreeNode;
import com.calnenia.pro808.entity.EntityCarInfo;
import com.calnenia.pro808.events.Events;
import com.calnenia.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class FragmentP808Tree extends Fragment {

    /**
     * Package-private so the button and click listeners can reach the tree directly.
     */
    AndroidTreeView treeView;
    /**
     * Flipped by ToggleSelectionListener and read by the select-all and deselect-all buttons.
     */
    boolean selectionMode = false;
    String mode;
    private TextView titleView;
    private RelativeLayout statusLayout;
    List<EntityCarInfo> selectedDevices = new ArrayList<>();
    /**
     * Cleared each time the channel picker opens and appended to by MultiChoiceListener, so it
     * holds only the device being opened.
     */
    List<EntityCarInfo> openedDevices = new ArrayList<>();

    private DeviceTreeNode rootFolder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_selectable_nodes, null, false);

        ViewGroup containerView = (ViewGroup) rootView.findViewById(R.id.container);
        titleView = (TextView) rootView.findViewById(R.id.title);
        statusLayout = (RelativeLayout) rootView.findViewById(R.id.status);

        rootView.findViewById(R.id.btn_toggleSelection).setOnClickListener(new ToggleSelectionListener(this));
        rootView.findViewById(R.id.btn_selectAll).setOnClickListener(new SelectAllListener(this));
        rootView.findViewById(R.id.btn_deselectAll).setOnClickListener(new DeselectAllListener(this));
        rootView.findViewById(R.id.btn_checkSelection).setOnClickListener(new CheckSelectionListener(this));

        // The status layout shows only for VALUE_REAL_GPS and VALUE_MEDIA_LIST; every other mode,
        // VALUE_REAL_VIDEO included, hides it.
        if (mode.equals("VALUE_REAL_GPS")
                || mode.equals("VALUE_MEDIA_LIST")
                ){
            statusLayout.setVisibility(View.VISIBLE);
        }else{
            statusLayout.setVisibility(View.GONE);
        }

        rootFolder = DeviceTree.getInstance().getRoot();
        // With a null rootFolder this root stays childless and the screen shows an empty tree with
        // no title.
        TreeNode root = TreeNode.root();
        if (rootFolder != null) { // no tree before the login's group list is built
            titleView.setText(rootFolder.getDevice().getName());
            buildTree(root);
        }

        //create tree and attach to container
        treeView = new AndroidTreeView(getActivity(), root);

        treeView.setDefaultAnimation(true);
        containerView.addView(treeView.getView());

        treeView.setDefaultNodeClickListener(new NodeClickListener(this));

        // Expand state saved under "tState" is restored only after the tree is built; an empty or
        // missing string leaves every folder collapsed.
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
        outState.putString("tState", treeView.getSaveState());
    }

    void showChannelPicker(EntityCarInfo device) {
        // getTerminalType() serves as the channel count: 4 builds items prefix+1 to prefix+4,
        // while 0 or below shows the no-channel toast and no dialog.
        if (device.getTerminalType() > 0) {
            openedDevices.clear();
            String prefix = getString(R.string.fragment_devlist_channel_prefix);
            List<String> channels = new ArrayList<>();
            for (int i = 1; i <= device.getTerminalType(); i++) {
                channels.add(prefix + i);
            }
            // The null argument pre-checks no channel; the checked indexes reach
            // MultiChoiceListener.
            new MaterialDialog.Builder(getActivity())
                    .title(getString(R.string.fragment_devlist_select_channel))
                    .positiveText(getString(R.string.common_ok))
                    .items(channels)
                    .itemsCallbackMultiChoice(null, new MultiChoiceListener(this, device))
                    .show();
        } else {
            Toast.makeText(getActivity(), getString(R.string.fragment_devlist_no_channel), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only nodes whose getEntityCarObj() is non-null are cast to EntityCarInfo and added. If none
     * are added, a toast shows and the screen stays open.
     */
    void postSelectedDevices(List<TreeNode> selectedNodes) {
        LogUtils.logDebug("showEventSe" + "lecteDevs1 postSelDevMsg:" + selectedNodes.size());
        for (TreeNode node : selectedNodes) {
            if(node.getEntityCarObj() != null)
                selectedDevices.add((EntityCarInfo) node.getEntityCarObj());
        }
        // VALUE_MEDIA_LIST posts EventSelecteDevs2 and any other mode posts EventSelecteDevs, the
        // same split that NodeClickListener uses for a single tap.
        if (selectedDevices.size() > 0) {
            LogUtils.logDebug("showEventSe" + "lecteDevs1 postSelDevMsg" + selectedDevices.size());
            if (mode.equals("VALUE_MEDIA_LIST")){
                HermesEventBus.getDefault().post(new Events.EventSelecteDevs2(selectedDevices));
            }else
                HermesEventBus.getDefault().post(new Events.EventSelecteDevs(selectedDevices));
            getActivity().finish();
        } else {
            Toast.makeText(getActivity(), getString(R.string.alert_no_dev_selected), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Walks the group tree breadth first with two parallel queues: waitingNodes holds source
     * groups and targetNodes the TreeNode built for each. Both queues get children in the same
     * order, so index 0 of each always pairs up. Example: root with groups A and B dequeues root,
     * adds folder rows A and B under the tree root and queues both; then A is dequeued with A's
     * row, then B with B's. Device rows are leaves and are never queued.
     */
    private void buildTree(TreeNode root) {
        List<DeviceTreeNode> waitingNodes = new ArrayList<>();
        List<TreeNode> targetNodes = new ArrayList<>();


        // The tree root carries the DeviceTreeNode itself, while folder nodes below carry
        // childNode.getDevice().
        root.setGroupObj(rootFolder);

        waitingNodes.add(rootFolder);
        targetNodes.add(root);

        do {
            DeviceTreeNode rNode = waitingNodes.get(0);
            waitingNodes.remove(0);
            TreeNode tNode = targetNodes.get(0);
            targetNodes.remove(0);

            waitingNodes.addAll(rNode.getChildren());

            //遍历分组节点
            if (rNode.getChildren() != null && rNode.getChildren().size() > 0) {
                for (DeviceTreeNode childNode : rNode.getChildren()) {
                    TreeNode newNode = new TreeNode(new TreeItemTypes.IconTreeItem(R.string.ic_folder,
                            childNode.getDevice().getName()))
                                            .setViewHolder(new FolderNodeViewHolder(getActivity()));
                    newNode.setGroupObj(childNode.getDevice());
                    tNode.addChild(newNode);

                    targetNodes.add(newNode);
                }
            }

            //遍历终端节点
            if (rNode.getCarInfos() != null && rNode.getCarInfos().size() > 0) {
                for (EntityCarInfo device : rNode.getCarInfos()) {
                    // The row's String value is getVehicleColor(), which DeviceNodeViewHolder
                    // shows as the row text; setEntityCarObj marks the node as a device for
                    // NodeClickListener and postSelectedDevices.
                    TreeNode newNode = new TreeNode(device.getVehicleColor()).setViewHolder(new DeviceNodeViewHolder(getActivity()));
                    newNode.setEntityCarObj(device);
                    LogUtils.logDebug("showEventSe" + "lecteDevs1 setEntityCarObj");
                    tNode.addChild(newNode);
                }
            }

        } while (waitingNodes.size() > 0);

    }

    /**
     * Must run before the fragment's view is created; onCreateView calls mode.equals at once.
     */
    public void setMode(String mode) {
        this.mode = mode;
    }
}
