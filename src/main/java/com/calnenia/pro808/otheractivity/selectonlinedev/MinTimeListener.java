/*
 * Stores the start time chosen in the playback screen's time picker into the fragment's minTime
 * and logs it in the fragment's date format.
 */
package com.calnenia.pro808.otheractivity.selectonlinedev;

import com.calnenia.utils.LogUtils;
import com.calnenia.widgets.timepicker.TimePickerListener;

import java.util.Date;

class MinTimeListener extends TimePickerListener {
    final SelectP808PlacybackFragment fragment;

    MinTimeListener(SelectP808PlacybackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTimeSelected(Date date) {
        // Once set, this value becomes the lower bound of the end-time picker in showTimePicker.
        fragment.minTime = date;
        LogUtils.logDebug("--------------------------> select min time " + fragment.dateFormat.format(date));
    }

    /**
     * Cancelling leaves any earlier minTime in place.
     */
    @Override
    public void onCancel() {

    }
}
