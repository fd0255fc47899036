/*
 * Records which channel row was picked in a playback dialog and shows it on a label as the given
 * prefix followed by a one-based number.
 */
package com.calnenia.baseui;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class ChannelSelectListener implements MaterialDialog.ListCallbackSingleChoice {
    final FragmentPlayVideo playVideo;
    final String channelPrefix;

    ChannelSelectListener(FragmentPlayVideo playVideo, String channelPrefix) {
        this.playVideo = playVideo;
        this.channelPrefix = channelPrefix;
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        playVideo.channelIndex = which;
        // The stored index stays zero-based and only the label adds one, so with prefix P row 0
        // reads P1 and row 3 reads P4.
        playVideo.fragment4_tv_channel.setText(channelPrefix + (playVideo.channelIndex + 1));
        return false;
    }
}
