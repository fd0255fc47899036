/*
 * Forwards a debounced click to the device-selection activity's clickBtn, passing the clicked view
 * on unchanged; the Butter Knife base class drops repeat clicks that arrive before the previous
 * one has been dispatched.
 */
package com.calnenia.otheractivity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class GpsSelDeviceClickListenerH extends DebouncingOnClickListener {
    final ActivityGpsSelDevice_ViewBinding binding;
    final ActivityGpsSelDevice            device;

    GpsSelDeviceClickListenerH(ActivityGpsSelDevice_ViewBinding binding, ActivityGpsSelDevice device) {
        this.binding = binding;
        this.device  = device;
    } // GpsSelDeviceClickListenerH

    @Override
    public void doClick(View view) {
        this.device.clickBtn(view);
    }
}
