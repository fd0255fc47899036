/*
 * Routes a tap on one device row of the all-devices list by the fragment's fromPage value. Live
 * video opens the channel dialog and leaves the screen open, while history GPS, real GPS and media
 * list each post the device over HermesEventBus in their own event form before closing the
 * activity.
 */
package com.calnenia.pro808.otheractivity.devicelist;

import com.calnenia.pro808.entity.EntityCarInfo;
import com.calnenia.pro808.events.Events;
import com.calnenia.cache.SearchHistory;

import java.util.Collections;

import xiaofei.library.hermeseventbus.HermesEventBus;

class AllDeviceClickListener implements DeviceListAdapter.CategoryClickListener {
    final FragmentP808All fragment;

    AllDeviceClickListener(FragmentP808All fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDeviceClick(EntityCarInfo device) {
        // Each tap saves the device number to search history first, whatever the mode. A fromPage
        // that matches no branch saves it and does nothing more.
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
