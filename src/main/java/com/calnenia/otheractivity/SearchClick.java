/*
 * Forwards each debounced click to SelectPlaybackActivity.clickBtn with the clicked view
 * unchanged; the binding that created it is only held as a field.
 */
package com.calnenia.otheractivity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SearchClick extends DebouncingOnClickListener {
  final SelectPlaybackActivity_ViewBinding binding;

  final SelectPlaybackActivity target;

  SearchClick(SelectPlaybackActivity_ViewBinding binding, SelectPlaybackActivity target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    this.target.clickBtn(view);
  }
}
