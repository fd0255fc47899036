package com.calnenia.pro808.otheractivity.devicelist;

import com.calnenia.pro808.entity.EntityCarInfo;
import com.calnenia.pro808.event.P808EventMessages;
import com.calnenia.cache.SearchHistory;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * Same routing as the all-device listener, used by the online page.
 */
class OnlineDeviceClickListener implements DeviceListAdapter.CategoryClickListener {
    final FragmentP808Online fragment;

    OnlineDeviceClickListener(FragmentP808Online fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDeviceClick(EntityCarInfo device) {
        // The search history is written before the page-specific action runs.
        SearchHistory.getInstance().addSearchHistory(device.getDeviceNo() + "", fragment.getActivity());
        if (fragment.fromPage.equals("VALUE_REAL_VIDEO")) {
            // Video mode opens the channel dialog and keeps the screen open.
            fragment.showChannelDialog(device);
        } else if (fragment.fromPage.equals("VALUE_HISTORY_GPS")) {
            HermesEventBus.b().c(new P808EventMessages.EventSelectDevice3(device));
            fragment.getActivity().finish();
        } else if (fragment.fromPage.equals("VALUE_REAL_GPS")
                || fragment.fromPage.equals("VALUE_MEDIA_LIST")) {
            HermesEventBus.b().c(new P808EventMessages.EventSelectDevice2(device));
            fragment.getActivity().finish();
        }
    }
}
