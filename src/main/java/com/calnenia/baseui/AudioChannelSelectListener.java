/*
 * Handles a pick in a single-choice dialog of audio channels: maps the chosen row to a channel id,
 * marks the audio control as selected and starts audio on that channel in the live video screen.
 */
package com.calnenia.baseui;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calnenia.R;

class AudioChannelSelectListener implements MaterialDialog.ListCallbackSingleChoice {
    final FragmentRealVideo realVideo;
    final Integer[] channelIds;

    AudioChannelSelectListener(FragmentRealVideo realVideo, Integer[] channelIds) {
        this.realVideo = realVideo;
        this.channelIds = channelIds;
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        // The row position indexes channelIds directly, so that array must list ids in the
        // dialog's item order.
        realVideo.audioChannel = channelIds[which];
        realVideo.main_frg0_audio_channel.setSelected(true);
        realVideo.startAudio(realVideo.audioChannel, realVideo.getString(R.string.main_fragment0_open_audio));
        return false;
    }
}
