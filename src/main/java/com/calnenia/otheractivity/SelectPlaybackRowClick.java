package com.calnenia.otheractivity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards the device, channel and time rows to clickBtn, which tells them apart by view id.
 */
class SelectPlaybackRowClick extends DebouncingOnClickListener {
  /**
   * Held but not read here. doClick uses only the target.
   */
  final SelectPlaybackActivity_ViewBinding binding;
  final SelectPlaybackActivity target;

  SelectPlaybackRowClick(SelectPlaybackActivity_ViewBinding binding, SelectPlaybackActivity target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    // The debouncing base class has already dropped clicks that repeat too quickly.
    this.target.clickBtn(view);
  }
}
