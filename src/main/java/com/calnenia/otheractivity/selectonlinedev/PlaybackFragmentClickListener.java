/*
 * One click handler for the four buttons of SelectPlacybackFragment, which picks its action by
 * view id. It opens the device list, the channel dialog, or the start or end time picker.
 */
package com.calnenia.otheractivity.selectonlinedev;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.calnenia.R;

class PlaybackFragmentClickListener implements View.OnClickListener {
    final SelectPlacybackFragment fragment;

    PlaybackFragmentClickListener(SelectPlacybackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment4_select_dev:
                fragment.startActivity(new Intent(fragment.getActivity(), SelectOnlineDevActivity.class));
                break;
            case R.id.fragment4_select_channel:
                // selectedDevice is set only after a device event arrives; until then a toast asks
                // the user to pick a device first.
                if (fragment.selectedDevice != null) {
                    fragment.showChannelPicker(fragment.selectedDevice);
                } else {
                    Toast.makeText(fragment.getActivity(), fragment.getString(R.string.activity_playback_noselect), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.fragment4_select_start_time:
                // Mode 0 picks the start time, stored as minTime; mode 1 picks the end time,
                // stored as maxTime.
                fragment.showTimePicker(0);
                break;
            case R.id.fragment4_select_end_time:
                fragment.showTimePicker(1);
                break;
        }
    }
}
