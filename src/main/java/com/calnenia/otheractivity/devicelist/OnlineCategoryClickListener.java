/*
 * Handles a tap on a device in the online list. It records the device number in search history,
 * then uses the fragment's mode string to decide what to do: open the channel dialog, post a
 * single-device event, or wrap the device in a one-element list for a multi-device event. The last
 * two close the activity.
 */
package com.calnenia.otheractivity.devicelist;

import android.widget.Toast;

import com.calnenia.R;
import com.calnenia.cache.SearchHistory;
import com.calnenia.config2.Device;
import com.calnenia.event.EventMessages;
import com.calnenia.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import xiaofei.library.hermeseventbus.HermesEventBus;

class OnlineCategoryClickListener implements DeviceAdapter.CategoryClickListener {
    final FragmentOnline fragment;

    OnlineCategoryClickListener(FragmentOnline fragmentOnline) {
        fragment=fragmentOnline;
    }
    @Override
    public void onDeviceClick(Device device1) {
        SearchHistory.getInstance().addSearchHistory("" + device1.getDeviceNumber(), fragment.getActivity());
        if (fragment.mode.equals("VALUE_REAL_VIDEO")) {
            fragment.showChannelDialog(device1);
        } else if (fragment.mode.equals("VALUE_HISTORY_GPS")) {
            HermesEventBus.getDefault().post(new EventMessages.EventSelectDevice3(device1));
            fragment.getActivity().finish();
        } else if (fragment.mode.equals("VALUE_REAL_GPS")) {
            // The real GPS selection event takes a list, so the tapped device goes into a new list
            // that holds only it.
            List arrayList = new ArrayList();
            arrayList.add(device1);
            if (arrayList.size() > 0) {
                // The logged size is 1 here, since exactly one device was added.
                LogUtils.logDebug("online", "showEventSelecteDevs send:" + arrayList.size());
                HermesEventBus.getDefault().post(new EventMessages.EventSelecteDevs(arrayList));
                fragment.getActivity().finish();
                return;
            }
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.alert_no_dev_selected), Toast.LENGTH_SHORT).show();
        }
    }
}
