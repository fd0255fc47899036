/*
 * Registered by FragmentP808Tree as the tree's default click listener, so it receives a tap on any
 * row.
 */
package com.calnenia.pro808.treeview;

import java.util.ArrayList;
import java.util.List;

import com.calnenia.pro808.entity.EntityCarInfo;
import com.calnenia.pro808.events.Events;
import com.calnenia.utils.LogUtils;

import com.unnamed.b.atv.model.TreeNode;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * Taps on nodes with a null getEntityCarObj() (folders) are ignored. VALUE_REAL_VIDEO opens the channel picker.
 * VALUE_HISTORY_GPS posts one device and closes. VALUE_REAL_GPS and VALUE_MEDIA_LIST post a
 * one-element list and close. Other modes do nothing.
 */
class NodeClickListener implements TreeNode.TreeNodeClickListener{

    final FragmentP808Tree fragment;

    NodeClickListener(FragmentP808Tree fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(TreeNode node, Object value) {
        // Folder rows carry only a group object, so this test limits the handling to device rows.
        if (node.getEntityCarObj() != null) {
            if (fragment.mode.equals("VALUE_REAL_VIDEO"))
                fragment.showChannelPicker((EntityCarInfo) node.getEntityCarObj());
            else if (fragment.mode.equals("VALUE_HISTORY_GPS")) {

                // History mode sends the single device itself rather than a list.
                HermesEventBus.getDefault().post(new Events.EventSelectDevice3((EntityCarInfo) node.getEntityCarObj()));
                fragment.getActivity().finish();

            } else if (fragment.mode.equals("VALUE_REAL_GPS")
                    ||fragment.mode.equals("VALUE_MEDIA_LIST")
                    ) {
                LogUtils.logDebug("showEventSe" + "lecteDevs1 VALUE_REAL_GPS");
                // A fresh local list, apart from fragment.selectedDevices, so a tap posts exactly
                // the tapped device even if checked devices were gathered earlier.
                List<EntityCarInfo> selectedDevices = new ArrayList<>();
                selectedDevices.add((EntityCarInfo) node.getEntityCarObj());
                if (fragment.mode.equals("VALUE_MEDIA_LIST")){
                    HermesEventBus.getDefault().post(new Events.EventSelecteDevs2(selectedDevices));
                }else
                    HermesEventBus.getDefault().post(new Events.EventSelecteDevs(selectedDevices));
                // Finishing the host activity ends the picker once the event is posted;
                // VALUE_REAL_VIDEO instead waits for the channel dialog.
                fragment.getActivity().finish();
            }
        }
    }
}
