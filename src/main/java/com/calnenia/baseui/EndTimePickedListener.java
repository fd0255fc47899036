/*
 * Stores the end time picked in a time picker on the playback screen and shows it in the screen's
 * date format; cancelling keeps the earlier end time and label.
 */
package com.calnenia.baseui;

import java.util.Date;

import com.calnenia.widgets.timepicker.TimePickerListener;

class EndTimePickedListener extends TimePickerListener {
    final FragmentPlayVideo playVideo;

    EndTimePickedListener(FragmentPlayVideo playVideo) {
        super();
        this.playVideo = playVideo;
    }

    @Override
    public void onTimeSelected(Date date) {
        playVideo.endTime = date;
        playVideo.fragment4_tv_end_time.setText(playVideo.dateFormat.format(date));
    }

    @Override
    public void onCancel() {

    }
}
