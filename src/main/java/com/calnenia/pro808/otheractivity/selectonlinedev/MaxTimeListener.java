/*
 * Stores the end time chosen in the playback screen's time picker into the fragment's maxTime and
 * logs it in the fragment's date format.
 */
package com.calnenia.pro808.otheractivity.selectonlinedev;

import com.calnenia.utils.LogUtils;
import com.calnenia.widgets.timepicker.TimePickerListener;

import java.util.Date;

class MaxTimeListener extends TimePickerListener {
    final SelectP808PlacybackFragment fragment;

    MaxTimeListener(SelectP808PlacybackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTimeSelected(Date date) {
        // Once set, this value becomes the upper bound of the start-time picker in showTimePicker.
        fragment.maxTime = date;
        LogUtils.logDebug("--------------------------> select max time " + fragment.dateFormat.format(date));
    }

    /**
     * Cancelling leaves any earlier maxTime in place.
     */
    @Override
    public void onCancel() {

    }
}
