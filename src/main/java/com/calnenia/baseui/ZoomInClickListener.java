/*
 * Passes each debounced click and its view on to FragmentRealVideo.onItemClicked, the method all
 * this fragment's listeners call; the binding is unread.
 */
package com.calnenia.baseui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ZoomInClickListener extends DebouncingOnClickListener {
  final FragmentRealVideo_ViewBinding binding;

  final FragmentRealVideo video;

  ZoomInClickListener(FragmentRealVideo_ViewBinding binding, FragmentRealVideo video) {
    this.binding = binding;
    this.video = video;
  }

  @Override public void doClick(View view) {
    video.onItemClicked(view);
  }
}
