package com.calnenia.otheractivity.devicelist;

import android.text.Editable;
import android.text.TextWatcher;

import com.calnenia.event.EventMessages;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * Sends each change of the search box as an EventTextChange for the tab on screen; the tab whose
 * index matches (0 online, 1 all) filters its list.
 */
class SearchTextWatcher implements TextWatcher {

    /**
     * Used only to read which ViewPager page is on screen when the text changes.
     */
    final DeviceListActivity activity;

    SearchTextWatcher(DeviceListActivity deviceListActivity) {
        this.activity = deviceListActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The page is read on every change, so typing after swiping goes to the new tab. Clearing
        // the box posts an empty string.
        HermesEventBus.getDefault().post(new EventMessages.EventTextChange(
                this.activity.viewPager.getCurrentItem(), s.toString()));
    }
}
