/*
 * Receives a single-choice pick from a list dialog for ActivityP808GpsSelDevice. It holds that
 * screen, and onSelection returns false without writing anything to it.
 */
package com.calnenia.pro808.otheractivity;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class GpsDeviceChoiceListener implements MaterialDialog.ListCallbackSingleChoice {

    final ActivityP808GpsSelDevice activity;

    GpsDeviceChoiceListener(ActivityP808GpsSelDevice activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        return false;
    }
}
