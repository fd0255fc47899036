/*
 * Forwards every debounced click, with the view clicked, to FragmentRealVideo.onItemClicked like
 * the fragment's other listeners; the binding is only kept.
 */
package com.calnenia.baseui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ZoomOutClickListener extends DebouncingOnClickListener {
  final FragmentRealVideo_ViewBinding binding;

  final FragmentRealVideo video;

  ZoomOutClickListener(FragmentRealVideo_ViewBinding binding, FragmentRealVideo video) {
    this.binding = binding;
    this.video = video;
  }

  @Override public void doClick(View view) {
    video.onItemClicked(view);
  }
}
