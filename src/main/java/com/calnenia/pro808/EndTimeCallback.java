/*
 * Time-picker listener that stores the chosen end date on the play-video fragment and shows it
 * with the fragment's date format; cancelling does nothing.
 */
package com.calnenia.pro808;

import com.calnenia.widgets.timepicker.TimePickerListener;

import java.util.Date;

class EndTimeCallback extends TimePickerListener {

  final FragmentP808PlayVideo video;

  EndTimeCallback(FragmentP808PlayVideo video) {
    this.video = video;
  }

  @Override
  public void onCancel() {

  }

  @Override
  public void onTimeSelected(Date date) {
    video.endDate = date;
    video.fragment4_tv_end_time.setText(video.dateFormat.format(date));
  }
}
