/*
 * Forwards debounced clicks to ActivityP808GpsSelDevice.clickBtn, passing the clicked view along
 * unchanged.
 */
package com.calnenia.pro808.otheractivity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class GpsSelectStartTimeClickListener extends DebouncingOnClickListener {

    final ActivityP808GpsSelDevice_ViewBinding binding;
    final ActivityP808GpsSelDevice activity;

    GpsSelectStartTimeClickListener(ActivityP808GpsSelDevice_ViewBinding binding, ActivityP808GpsSelDevice activity) {
        this.binding = binding;
        this.activity = activity;
    }

    /**
     * All six Gps select listeners end in this same clickBtn, so the view alone tells which
     * control was pressed.
     */
    @Override
    public void doClick(View view) {
        activity.clickBtn(view);
    }
}
