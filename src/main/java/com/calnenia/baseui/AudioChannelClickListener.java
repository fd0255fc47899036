/*
 * Hands each debounced click, with its view, to FragmentRealVideo.onItemClicked, the entry point
 * shared by this fragment's listeners; the binding goes unread.
 */
package com.calnenia.baseui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AudioChannelClickListener extends DebouncingOnClickListener {
  final FragmentRealVideo_ViewBinding binding;

  final FragmentRealVideo video;

  AudioChannelClickListener(FragmentRealVideo_ViewBinding binding, FragmentRealVideo video) {
    this.binding = binding;
    this.video = video;
  }

  @Override public void doClick(View view) {
    video.onItemClicked(view);
  }
}
