/*
 * Sends a back-icon tap to the device list activity.
 */
package com.calnenia.otheractivity.devicelist;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BackClickListener extends DebouncingOnClickListener {

    final DeviceListActivity_ViewBinding binding;
    final DeviceListActivity activity;

    BackClickListener(DeviceListActivity_ViewBinding viewBinding, DeviceListActivity deviceListActivity) {
        this.binding=viewBinding;
        this.activity=deviceListActivity;
    }

    /**
     * DebouncingOnClickListener calls doClick from onClick and ignores taps until it re-enables
     * itself, so a quick double tap runs onBackImgClicked once.
     */
    public void doClick(View view) {
        activity.onBackImgClicked(view);
    }
}
