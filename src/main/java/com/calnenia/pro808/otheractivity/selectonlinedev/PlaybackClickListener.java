/*
 * Routes clicks from the playback screen's four buttons by view id. It opens the online-device
 * picker, the channel dialog, or the start or end time picker.
 */
package com.calnenia.pro808.otheractivity.selectonlinedev;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.calnenia.R;

class PlaybackClickListener implements View.OnClickListener {
    final SelectP808PlacybackFragment fragment;

    PlaybackClickListener(SelectP808PlacybackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // One instance is shared by all four buttons, so the view id is the only thing that tells
        // them apart.
        switch (v.getId()) {
            case R.id.fragment4_select_dev:
                // The chosen device does not come back as an activity result. It arrives later
                // through the EventSelectDevice event.
                fragment.startActivity(new Intent(fragment.getActivity(), SelectP808OnlineDevActivity.class));
                break;
            case R.id.fragment4_select_channel:
                // A device is needed first, because the number of channels offered comes from its
                // terminal type.
                if (fragment.selectedDevice != null)
                    fragment.showChannelDialog(fragment.selectedDevice);
                else
                    Toast.makeText(
                            fragment.getActivity(),
                            fragment.getString(R.string.activity_playback_noselect),
                            Toast.LENGTH_SHORT
                    ).show();
                break;
            case R.id.fragment4_select_start_time:
                // Type 0 opens the start picker, which is capped by maxTime when one exists. Type
                // 1 opens the end picker, which is floored by minTime.
                fragment.showTimePicker(0);
                break;
            case R.id.fragment4_select_end_time:
                fragment.showTimePicker(1);
                break;
        }
    }
}
