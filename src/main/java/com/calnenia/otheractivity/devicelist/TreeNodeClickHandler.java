/*
 * Handles a tap on a node of the device tree. Nodes with no attached object are ignored. For a
 * device node, the fragment's mode chooses between the channel dialog, a single-device event, or
 * an event carrying a one-device list.
 */
package com.calnenia.otheractivity.devicelist;

import com.unnamed.b.atv.model.TreeNode;
import com.calnenia.config2.Device;
import com.calnenia.event.EventMessages;

import java.util.ArrayList;
import java.util.List;

import xiaofei.library.hermeseventbus.HermesEventBus;

class TreeNodeClickHandler implements TreeNode.TreeNodeClickListener {

    final FragmentTree fragment;

    TreeNodeClickHandler(FragmentTree fragmentTree) {
        this.fragment=fragmentTree;
    }

    @Override
    public void onClick(TreeNode treeNode, Object value) {
        // Only nodes that carry an object do anything. That object is cast to Device, so any other
        // type throws ClassCastException.
        if (treeNode.getEntityCarObj() != null) {
            List arrayList;
            if (fragment.mode.equals("VALUE_REAL_VIDEO")) {
                fragment.showChannelDialog((Device) treeNode.getEntityCarObj());
            } else if (fragment.mode.equals("VALUE_HISTORY_GPS")) {
                HermesEventBus.getDefault().post(new EventMessages.EventSelectDevice3((Device) treeNode.getEntityCarObj()));
                fragment.getActivity().finish();
            } else if (fragment.mode.equals("VALUE_REAL_GPS")) {
                // The multi-device event takes a list, built here around the one tapped device.
                arrayList = new ArrayList();
                arrayList.add((Device) treeNode.getEntityCarObj());
                HermesEventBus.getDefault().post(new EventMessages.EventSelecteDevs(arrayList));
                fragment.getActivity().finish();
            }
        }
    }
}
