/*
 * Stores the start time picked in a time picker on the playback screen and shows it in the
 * screen's date format; cancelling keeps the earlier start time and its label unchanged.
 */
package com.calnenia.baseui;

import java.util.Date;

import com.calnenia.widgets.timepicker.TimePickerListener;

class StartTimePickedListener extends TimePickerListener {
    final FragmentPlayVideo playVideo;

    StartTimePickedListener(FragmentPlayVideo playVideo) {
        super();
        this.playVideo = playVideo;
    }

    @Override
    public void onTimeSelected(Date date) {
        playVideo.startTime = date;
        playVideo.fragment4_tv_start_time.setText(playVideo.dateFormat.format(date));
    }

    @Override
    public void onCancel() {

    }
}
