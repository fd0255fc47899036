/*
 * Time-picker listener for the media list's end time: a selected date is stored on the activity
 * and shown in its end-time field through the activity's dateFormat; cancelling changes nothing.
 */
package com.calnenia.otheractivity;

import com.calnenia.widgets.timepicker.TimePickerListener;

import java.util.Date;

class EndTimeChangeListener extends TimePickerListener {
    final MediaListActivity activity;

    EndTimeChangeListener(MediaListActivity activity) {
        this.activity = activity;
    } // EndTimeChangeListener

    @Override
    public void onTimeSelected(Date date) {
        this.activity.endTime = date;
        this.activity.fragment4_tv_end_time.setText(this.activity.dateFormat.format(date));
    }

    @Override
    public void onCancel() {
    }
}
