/*
 * Receives the end time from a time picker. It stores the time in the GPS device screen's endDate
 * and shows it in that screen's end-time label, using its displayFormat. Cancelling leaves both
 * unchanged.
 */
package com.calnenia.pro808.otheractivity;

import com.calnenia.widgets.timepicker.TimePickerListener;

import java.util.Date;

class GpsEndTimeListener extends TimePickerListener {

    final ActivityP808GpsSelDevice activity;

    GpsEndTimeListener(ActivityP808GpsSelDevice activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onTimeSelected(Date date) {
        activity.endDate = date;
        activity.fragment4_tv_end_time.setText(activity.displayFormat.format(date));
    }

}
