/*
 * Stores the date chosen in the end-time picker as the fragment's maxTime, which later sets the
 * upper bound of the start-time picker.
 */
package com.calnenia.otheractivity.selectonlinedev;

import com.calnenia.utils.LogUtils;
import com.calnenia.widgets.timepicker.TimePickerListener;

import java.util.Date;

class MaxTimeListener extends TimePickerListener {
    final SelectPlacybackFragment fragment;

    MaxTimeListener(SelectPlacybackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onTimeSelected(Date date) {
        fragment.maxTime = date;
        LogUtils.logDebug("--------------------------> select max time " + fragment.dateFormat.format(date));
    }
}
