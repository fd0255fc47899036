/*
 * Writes the end time picked for SelectPlaybackActivity into its endDate and shows it in the end
 * label, formatted to the minute.
 */
package com.calnenia.otheractivity;

import com.calnenia.widgets.timepicker.TimePickerListener;

import java.util.Date;

/**
 * Sets only endDate; cancel keeps the previous value.
 */
class PlaybackEndTimeChangeListener extends TimePickerListener {
    final SelectPlaybackActivity activity;

    PlaybackEndTimeChangeListener(SelectPlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSelected(Date date) {
        // searchVideoFiles later turns endDate into the request's end string.
        this.activity.endDate = date;
        this.activity.activity_select_playback_tv4.setText(this.activity.dateFormat.format(date));
    }

    @Override
    public void onCancel() {
    }
}
