/*
 * Click listener for the zoom wclose view. After debouncing, it calls the fragment's onItemClicked
 * with the tapped View, the same entry point used by every other bound control.
 */
package com.calnenia.pro808;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ZoomWcloseClickListener extends DebouncingOnClickListener {
  final FragmentP808RealVideo_ViewBinding binding;

  final FragmentP808RealVideo video;

  ZoomWcloseClickListener(FragmentP808RealVideo_ViewBinding binding, FragmentP808RealVideo target) {
    this.binding = binding;
    video = target;
  }

  @Override
  public void doClick(View p0) {
    video.onItemClicked(p0);
  }
}
