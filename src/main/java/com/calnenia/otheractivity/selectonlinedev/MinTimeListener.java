/*
 * Stores the date chosen in the start-time picker as the fragment's minTime, which later sets the
 * lower bound of the end-time picker.
 */
package com.calnenia.otheractivity.selectonlinedev;

import com.calnenia.utils.LogUtils;
import com.calnenia.widgets.timepicker.TimePickerListener;

import java.util.Date;

class MinTimeListener extends TimePickerListener {
    final SelectPlacybackFragment fragment;

    MinTimeListener(SelectPlacybackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onTimeSelected(Date date) {
        fragment.minTime = date;
        LogUtils.logDebug("--------------------------> select min time " + fragment.dateFormat.format(date));
    }
}
