/*
 * Handles a single-choice pick of video type in the settings dialog. It stores the chosen index on
 * the activity, shows the matching label, saves the index under VALUE_VIDEO_TYPE in the same
 * preferences file as the map type and posts a video-type-change event on the cross-process bus.
 */
package com.calnenia.otheractivity;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calnenia.event.EventMessages;
import com.calnenia.utils.LogUtils;

import xiaofei.library.hermeseventbus.HermesEventBus;

class VideoTypeChoiceListener implements MaterialDialog.ListCallbackSingleChoice
{
    final SettingsActivity activity;
    
    VideoTypeChoiceListener(final SettingsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onSelection(final MaterialDialog dialog, final View view, final int which, final CharSequence text) {
        this.activity.videoType = which;
        final SettingsActivity settings = this.activity;
        final TextView videoTypeView = settings.activitySettingsViewType;
        final CharSequence label;
        // Index 0 shows the show-map label; every other index shows the hide-map label.
        if (settings.videoType == 0) {
            label = this.activity.showMapLabel;
        }
        else {
            label = this.activity.hideMapLabel;
        }
        videoTypeView.setText(label);
        // Mode 0 is Context.MODE_PRIVATE; apply writes to disk asynchronously, so the event below
        // can be posted before the value is stored.
        final SharedPreferences.Editor edit = this.activity.getSharedPreferences("KEY_USER_LOGIN_INFO", 0).edit();
        edit.putInt("VALUE_VIDEO_TYPE", this.activity.videoType);
        edit.apply();
        LogUtils.logDebug("Baidu", "mapType:" + this.activity.videoType);
        HermesEventBus.getDefault().post(new EventMessages.EventVieoTypeChange(this.activity.videoType));
        return false;
    }
}
