package com.calnenia.otheractivity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Routes the media list row to onRelativeClicked, which branches on the view id.
 */
class MediaListRowClick extends DebouncingOnClickListener {
  final SettingsActivity_ViewBinding binding;

  final SettingsActivity target;

  MediaListRowClick(SettingsActivity_ViewBinding binding, SettingsActivity target) {
    this.binding = binding;
    this.target = target;
  }

  /**
   * DebouncingOnClickListener drops a click arriving right after a handled one, so a double tap
   * runs onRelativeClicked once.
   */
  @Override
  public void doClick(View view) {
    this.target.onRelativeClicked(view);
  }
}
