/*
 * Single-choice dialog callback for the play-video fragment: it stores the picked channel and
 * shows it after the given prefix.
 */
package com.calnenia.pro808;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class ChannelSelectCallback implements MaterialDialog.ListCallbackSingleChoice {

  final FragmentP808PlayVideo video;
  final String prefix;

  ChannelSelectCallback(FragmentP808PlayVideo video, String prefix) {
    this.video = video;
    this.prefix = prefix;
  }

  @Override public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
    // which is zero-based, so the first list item becomes channel 1.
    video.selectedChannel = which + 1;
    video.fragment4_tv_channel.setText(prefix + video.selectedChannel);
    return false;
  }
}
