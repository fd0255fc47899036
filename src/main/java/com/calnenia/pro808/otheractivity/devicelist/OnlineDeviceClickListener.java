/*
 * Routes a tap on a row of the online-devices list by the fragment's fromPage value. Live video
 * opens the channel dialog and keeps the screen open. History GPS posts the single device, and
 * real GPS or media list post it in the event form each mode takes, before the activity closes.
 */
package com.calnenia.pro808.otheractivity.devicelist;

import com.calnenia.pro808.entity.EntityCarInfo;
import com.calnenia.pro808.events.Events;
import com.calnenia.cache.SearchHistory;

import java.util.Collections;

import xiaofei.library.hermeseventbus.HermesEventBus;

class OnlineDeviceClickListener implements DeviceListAdapter.CategoryClickListener {
    final FragmentP808Online fragment;

    OnlineDeviceClickListener(FragmentP808Online fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDeviceClick(EntityCarInfo device) {
        // Every tap is saved to search history first. A fromPage that matches no branch saves it
        // and does nothing more.
        SearchHistory.getInstance().addSearchHistory(device.getDeviceNo() + "", fragment.getActivity());
        if (fragment.fromPage.equals("VALUE_REAL_VIDEO")) {
            fragment.showChannelDialog(device);
        } else if (fragment.fromPage.equals("VALUE_HISTORY_GPS")) {
            HermesEventBus.getDefault().post(new Events.EventSelectDevice3(device));
            fragment.getActivity().finish();
        } else if (fragment.fromPage.equals("VALUE_REAL_GPS")
                || fragment.fromPage.equals("VALUE_MEDIA_LIST")) {
            if (fragment.fromPage.equals("VALUE_MEDIA_LIST"))
                HermesEventBus.getDefault().post(new Events.EventSelecteDevs2(Collections.singletonList(device)));
            else
                HermesEventBus.getDefault().post(new Events.EventSelectDevice2(device));
            fragment.getActivity().finish();
        }
    }
}
