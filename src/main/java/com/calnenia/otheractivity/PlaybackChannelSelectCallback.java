/*
 * Single-choice callback for the playback selection screen: the picked row index is stored as
 * channelIndex, and that number itself, not the row's text, is shown in the second text view.
 */
package com.calnenia.otheractivity;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class PlaybackChannelSelectCallback implements MaterialDialog.ListCallbackSingleChoice {
    final SelectPlaybackActivity activity;

    PlaybackChannelSelectCallback(SelectPlaybackActivity activity) {
        this.activity = activity;
    } // PlaybackChannelSelectCallback

    @Override
    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        this.activity.channelIndex = which;
        // Row 0 shows "0", since no offset is applied to the index here.
        this.activity.activity_select_playback_tv2.setText("" + this.activity.channelIndex);
        return false;
    }
}
