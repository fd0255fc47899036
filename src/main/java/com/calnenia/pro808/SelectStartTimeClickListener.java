/*
 * Forwards debounced clicks to FragmentP808PlayVideo.clickBtn; the binding attaches it to the
 * fragment4_select_start_time view.
 */
package com.calnenia.pro808;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SelectStartTimeClickListener extends DebouncingOnClickListener {

  final FragmentP808PlayVideo_ViewBinding binding;
  final FragmentP808PlayVideo video;

  SelectStartTimeClickListener(FragmentP808PlayVideo_ViewBinding binding, FragmentP808PlayVideo video) {

    this.binding = binding;
    this.video = video;
  }

  /**
   * clickBtn serves all six playback-tab buttons, so the passed view is what marks this as the
   * start-time button.
   */
  @Override
  public void doClick(View v) {
    video.clickBtn(v);

  }

}
