/*
 * Receives the picked end time for the playback search. It sets the activity's endTime and shows
 * it in the fourth label through dateFormat. The start picker then uses endTime as its maximum
 * date.
 */
package com.calnenia.pro808.otheractivity;

import com.calnenia.widgets.timepicker.TimePickerListener;

import java.util.Date;

class PlaybackEndTimeListener extends TimePickerListener {

    final SelectP808PlaybackActivity activity;

    PlaybackEndTimeListener(SelectP808PlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSelected(Date date) {
        activity.endTime = date;
        activity.activity_select_playback_tv4.setText(activity.dateFormat.format(date));
    }

    @Override
    public void onCancel() {
    }
}
