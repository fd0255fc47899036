/*
 * Handles a tap on a device in the full device list. It records the device number in search
 * history, then uses the fragment's fromPage string to choose an action: open the channel dialog,
 * or post a selection event and close the activity.
 */
package com.calnenia.otheractivity.devicelist;

import com.calnenia.cache.SearchHistory;
import com.calnenia.config2.Device;
import com.calnenia.event.EventMessages;

import xiaofei.library.hermeseventbus.HermesEventBus;

class AllDeviceCategoryClickListener implements DeviceAdapter.CategoryClickListener {

    final FragmentAll fragment;

    AllDeviceCategoryClickListener(FragmentAll fragmentAll) {
        fragment=fragmentAll;
    }

    @Override
    public void onDeviceClick(Device device1) {
        // History is recorded before the mode check, so it is saved even when fromPage matches
        // none of the three values. fromPage must not be null, or equals throws.
        SearchHistory.getInstance().addSearchHistory("" + device1.getDeviceNumber(), fragment.getActivity());
        if (fragment.fromPage.equals("VALUE_REAL_VIDEO")) {
            fragment.showChannelDialog(device1);
        } else if (fragment.fromPage.equals("VALUE_HISTORY_GPS")) {
            HermesEventBus.getDefault().post(new EventMessages.EventSelectDevice3(device1));
            fragment.getActivity().finish();
        } else if (fragment.fromPage.equals("VALUE_REAL_GPS")) {
            HermesEventBus.getDefault().post(new EventMessages.EventSelectDevice2(device1));
            fragment.getActivity().finish();
        }
    }
}
