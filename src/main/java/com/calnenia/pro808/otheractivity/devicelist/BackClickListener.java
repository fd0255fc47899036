/*
 * Passes a back-image tap to the activity's onBackImgClicked through ButterKnife's
 * DebouncingOnClickListener, which ignores clicks that follow too closely on one already being
 * handled.
 */
package com.calnenia.pro808.otheractivity.devicelist;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BackClickListener extends DebouncingOnClickListener {
    final DeviceP808ListActivity_ViewBinding binding;
    final DeviceP808ListActivity activity;

    BackClickListener(DeviceP808ListActivity_ViewBinding binding, DeviceP808ListActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View p0) {
        activity.onBackImgClicked(p0);
    }
}
