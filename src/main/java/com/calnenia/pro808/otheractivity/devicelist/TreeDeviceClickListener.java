/*
 * Reacts to a device tapped in the tree list by saving its number to search history and then
 * acting on the tree's display mode.
 */
package com.calnenia.pro808.otheractivity.devicelist;

import com.calnenia.cache.SearchHistory;
import com.calnenia.pro808.entity.EntityCarInfo;
import com.calnenia.pro808.events.Events;

import xiaofei.library.hermeseventbus.HermesEventBus;

class TreeDeviceClickListener implements DeviceListAdapter.CategoryClickListener {
    final FragmentP808Tree tree;
    TreeDeviceClickListener(FragmentP808Tree tree){
        this.tree=tree;
    }

    @Override
    public void onDeviceClick(EntityCarInfo carInfo) {

        // 检索历史
        SearchHistory.getInstance().addSearchHistory("" + carInfo.getDeviceNo(), tree.getActivity());

        // Real video keeps the screen open for a channel pick; the GPS and media modes post the
        // device and finish; any other mode only records history.
        if (tree.displayMode.equals("VALUE_REAL_VIDEO")) {
            tree.showChannelDialog(carInfo);
        } else if (tree.displayMode.equals("VALUE_HISTORY_GPS")) {
            HermesEventBus.getDefault().post(new Events.EventSelectDevice3(carInfo));
            tree.getActivity().finish();
        } else if (tree.displayMode.equals("VALUE_REAL_GPS") || tree.displayMode.equals("VALUE_MEDIA_LIST")) {
            HermesEventBus.getDefault().post(new Events.EventSelectDevice2(carInfo));
            tree.getActivity().finish();
        }


    }
}
