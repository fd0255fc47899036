/*
 * Handles a single-choice pick of map type in the settings dialog. It stores the chosen index on
 * the activity, shows the matching label, saves the index under VALUE_MAP_TYPE and posts a
 * map-type-change event on the cross-process bus, in that order.
 */
package com.calnenia.otheractivity;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calnenia.event.EventMessages;
import com.calnenia.utils.LogUtils;

import xiaofei.library.hermeseventbus.HermesEventBus;

class MapTypeChoiceListener implements MaterialDialog.ListCallbackSingleChoice
{
    final SettingsActivity activity;
    
    MapTypeChoiceListener(final SettingsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onSelection(final MaterialDialog dialog, final View view, final int which, final CharSequence text) {
        this.activity.mapType = which;
        final SettingsActivity settings = this.activity;
        final TextView mapTypeView = settings.activity_settings_map_type;
        final CharSequence label;
        // Index 0 shows the amap label; every other index, including any above 1, shows the google
        // label.
        if (settings.mapType == 0) {
            label = this.activity.amapLabel;
        }
        else {
            label = this.activity.googleLabel;
        }
        mapTypeView.setText(label);
        // Mode 0 is Context.MODE_PRIVATE; apply writes to disk asynchronously, so the event below
        // can be posted before the value is stored.
        final SharedPreferences.Editor edit = this.activity.getSharedPreferences("KEY_USER_LOGIN_INFO", 0).edit();
        edit.putInt("VALUE_MAP_TYPE", this.activity.mapType);
        edit.apply();
        LogUtils.logDebug("Baidu", "mapType:" + this.activity.mapType);
        HermesEventBus.getDefault().post(new EventMessages.EventMapTypeChange(this.activity.mapType));
        return false;
    }
}
