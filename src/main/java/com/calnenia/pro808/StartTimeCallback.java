/*
 * Time-picker listener that stores the chosen start date on the play-video fragment and shows it
 * with the fragment's date format; cancelling does nothing.
 */
package com.calnenia.pro808;

import com.calnenia.widgets.timepicker.TimePickerListener;

import java.util.Date;

class StartTimeCallback extends TimePickerListener {

  final FragmentP808PlayVideo video;

  StartTimeCallback(FragmentP808PlayVideo video) {
    this.video = video;
  }

  @Override
  public void onCancel() {

  }

  @Override
  public void onTimeSelected(Date date) {
    video.startDate = date;
    video.fragment4_tv_start_time.setText(video.dateFormat.format(date));
  }
}
