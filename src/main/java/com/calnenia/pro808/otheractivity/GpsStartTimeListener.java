/*
 * Receives the start time from a time picker. It stores the time in the GPS device screen's
 * startDate and writes it, formatted with that screen's displayFormat, into its start-time label.
 * Cancelling changes nothing.
 */
package com.calnenia.pro808.otheractivity;

import com.calnenia.widgets.timepicker.TimePickerListener;

import java.util.Date;

class GpsStartTimeListener extends TimePickerListener {

    final ActivityP808GpsSelDevice activity;

    GpsStartTimeListener(ActivityP808GpsSelDevice activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onTimeSelected(Date date) {
        activity.startDate = date;
        activity.fragment4_tv_start_time.setText(activity.displayFormat.format(date));
    }

}
