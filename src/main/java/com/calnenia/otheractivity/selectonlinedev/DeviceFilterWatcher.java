package com.calnenia.otheractivity.selectonlinedev;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the online device list by the typed prefix on every change of the search box.
 */
class DeviceFilterWatcher implements TextWatcher {

    /**
     * Kept so each edit can call filterDevices.
     */
    final SelectOnlineDevFragment fragment;

    DeviceFilterWatcher(SelectOnlineDevFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Receives the whole current text each time, not the edited part. Clearing the box passes
        // an empty string.
        fragment.filterDevices(s.toString());
    }
}
