/*
 * Time-picker listener for the media list's start time: a selected date is stored as startTime and
 * shown in the start-time field through the activity's dateFormat; cancelling keeps the previous
 * value.
 */
package com.calnenia.otheractivity;

import com.calnenia.widgets.timepicker.TimePickerListener;

import java.util.Date;

class StartTimeChangeListener extends TimePickerListener {
    final MediaListActivity activity;

    StartTimeChangeListener(MediaListActivity activity) {
        this.activity = activity;
    } // StartTimeChangeListener

    @Override
    public void onTimeSelected(Date date) {
        this.activity.startTime = date;
        this.activity.fragment4_tv_start_time.setText(this.activity.dateFormat.format(date));
    }

    @Override
    public void onCancel() {
    }
}
