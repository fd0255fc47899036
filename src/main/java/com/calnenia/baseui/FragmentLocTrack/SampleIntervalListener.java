/*
 * Maps the selected spinner position to the shared static AppSettings.trackPlayInterval: position
 * 0 gives 100, 1 gives 500 and 2 gives 800.
 */
package com.calnenia.baseui.FragmentLocTrack;

import android.view.View;
import android.widget.AdapterView;

import com.calnenia.utils.AppSettings;

class SampleIntervalListener implements AdapterView.OnItemSelectedListener {

    final FragmentBaiduLocTrack track;

    SampleIntervalListener(FragmentBaiduLocTrack track) {
        this.track = track;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Any other position, and onNothingSelected, leave the previous interval unchanged.
        switch ( position ){
            case 0:{
                AppSettings.trackPlayInterval = 100;
                break;
            }
            case 1:{
                AppSettings.trackPlayInterval = 500;
                break;
            }
            case 2:{
                AppSettings.trackPlayInterval = 800;
                break;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
