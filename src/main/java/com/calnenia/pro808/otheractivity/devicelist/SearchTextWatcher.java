package com.calnenia.pro808.otheractivity.devicelist;

import android.text.Editable;
import android.text.TextWatcher;

import com.calnenia.event.EventMessages;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * Posts each new search text with the current page index as its type, so page 0 (online) and
 * page 1 (all) each filter only on their own events.
 */
class SearchTextWatcher implements TextWatcher {
    final DeviceP808ListActivity activity;

    SearchTextWatcher(DeviceP808ListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires on every change, clearing the box included; the page index is read now, so
        // switching pages later does not filter the new page.
        HermesEventBus.getDefault().post(new EventMessages.EventTextChange(activity.viewPager.getCurrentItem(), s.toString()));
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
