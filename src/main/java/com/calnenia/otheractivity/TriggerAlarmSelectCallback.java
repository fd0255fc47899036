/*
 * Single-choice callback for the alarm-type dialog: the label at the picked row of the given list
 * is shown in the trigger-alarm field, and the row index, shifted down by one, is stored as
 * alarmType.
 */
package com.calnenia.otheractivity;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

class TriggerAlarmSelectCallback implements MaterialDialog.ListCallbackSingleChoice {
    final MediaListActivity activity;
    final List              channels;

    TriggerAlarmSelectCallback(MediaListActivity activity, List channels) {
        this.activity = activity;
        this.channels = channels;
    } // TriggerAlarmSelectCallback

    @Override
    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        this.activity.triggerAlarmTextV.setText((CharSequence) this.channels.get(which));
        // Rows 0, 1, 2 give alarmType -1, 0, 1.
        this.activity.alarmType = which - 1;
        return false;
    }
}
