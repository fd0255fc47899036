/*
 * Receives the picked start time for the playback search. It writes it to the activity's startTime
 * and formats it into the third label with dateFormat. The end picker then uses startTime as its
 * minimum date.
 */
package com.calnenia.pro808.otheractivity;

import com.calnenia.widgets.timepicker.TimePickerListener;

import java.util.Date;

class PlaybackStartTimeListener extends TimePickerListener {

    final SelectP808PlaybackActivity activity;

    PlaybackStartTimeListener(SelectP808PlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSelected(Date date) {
        activity.startTime = date;
        activity.activity_select_playback_tv3.setText(activity.dateFormat.format(date));
    }

    @Override
    public void onCancel() {
    }
}
