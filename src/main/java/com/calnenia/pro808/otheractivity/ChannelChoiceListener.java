package com.calnenia.pro808.otheractivity;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calnenia.R;

class ChannelChoiceListener implements MaterialDialog.ListCallbackSingleChoice {

    final SelectP808PlaybackActivity activity;

    ChannelChoiceListener(SelectP808PlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, View itemView, int which,
                     CharSequence text) {
        // which is the zero-based list index; the channel number is one more, as in the label.
        activity.selectedChannel = which + 1;
        activity.activity_select_playback_tv2.setText(activity.getString(R.string.fragment_devlist_channel_prefix) + activity.selectedChannel);
        // Returns false, so the selection does not count as accepted by the dialog.
        return false;
    }

}
