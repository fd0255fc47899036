/*
 * Time-picker listener for the playback selection screen: the chosen date becomes the activity's
 * startDate and is shown, formatted by the activity's dateFormat, in the third text view;
 * cancelling leaves both unchanged.
 */
package com.calnenia.otheractivity;

import com.calnenia.widgets.timepicker.TimePickerListener;

import java.util.Date;

class PlaybackTimeChangeListener extends TimePickerListener {
    final SelectPlaybackActivity activity;

    PlaybackTimeChangeListener(SelectPlaybackActivity activity) {
        this.activity = activity;
    } // PlaybackTimeChangeListener

    @Override
    public void onTimeSelected(Date date) {
        this.activity.startDate = date;
        this.activity.activity_select_playback_tv3.setText(this.activity.dateFormat.format(date));
    }

    @Override
    public void onCancel() {
    }
}
