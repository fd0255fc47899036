/*
 * Handles a pick from the media list's channel dialog: the chosen label is shown in the activity's
 * channel field and the row index is stored on the activity.
 */
package com.calnenia.otheractivity;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

class ChannelSelectCallback implements MaterialDialog.ListCallbackSingleChoice {
    final MediaListActivity activity;
    final List              channels;

    ChannelSelectCallback(MediaListActivity activity, List channels) {
        this.activity = activity;
        this.channels = channels;
    } // ChannelSelectCallback

    @Override
    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        this.activity.fragment4_tv_channel.setText((CharSequence) this.channels.get(which));
        this.activity.channelIndex = which;
        // The first row stores -1 rather than 0, so picks 0, 1, 2 give -1, 1, 2.
        if (which == 0) {
            this.activity.channelIndex = -1;
        }
        return false;
    }
}
