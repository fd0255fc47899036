/*
 * Handles a pick in the audio channel single-choice dialog: marks the fragment's audio channel
 * button selected and starts the fragment's audio thread on the chosen channel.
 */
package com.calnenia.pro808;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calnenia.R;

/**
 * 音频通道选择监听
 */
class AudioChannelChoiceListener implements MaterialDialog.ListCallbackSingleChoice {

    final FragmentP808RealVideo video;
    final Integer[] audioChannels;

    AudioChannelChoiceListener(FragmentP808RealVideo video, Integer[] audioChannels) {
        this.video = video;
        this.audioChannels = audioChannels;
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {

        video.main_frg0_audio_channel.setSelected(true);
        // which indexes audioChannels, so the array must be in the same order as the dialog items;
        // for example, which=1 opens audioChannels[1].
        video.videoModel.startAudioThread(video.getActivity(), audioChannels[which], video.getString(R.string.main_fragment0_open_audio));
        return false;
    }
}
