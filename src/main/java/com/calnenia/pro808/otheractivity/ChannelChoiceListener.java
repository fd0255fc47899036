package com.calnenia.pro808.otheractivity;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class ChannelChoiceListener implements MaterialDialog.ListCallbackSingleChoice {

    final SelectP808PlaybackActivity activity;

    ChannelChoiceListener(SelectP808PlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, View itemView, int which,
                     CharSequence text) {
        // which is the zero-based list index, so the label "prefix1" is stored and shown as 0.
        activity.selectedChannel = which;
        activity.activity_select_playback_tv2.setText(activity.selectedChannel+"");
        // Returns false, so the selection does not count as accepted by the dialog.
        return false;
    }

}
