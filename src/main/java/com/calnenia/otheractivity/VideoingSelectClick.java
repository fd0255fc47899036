/*
 * Forwards each debounced click to SettingsActivity.onRelativeClicked with the clicked view
 * unchanged; the binding that created it is only held as a field.
 */
package com.calnenia.otheractivity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class VideoingSelectClick extends DebouncingOnClickListener {
  final SettingsActivity_ViewBinding binding;

  final SettingsActivity target;

  VideoingSelectClick(SettingsActivity_ViewBinding binding, SettingsActivity target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    this.target.onRelativeClicked(view);
  }
}
