package com.calnenia.pro808;

import android.view.View;

import com.calnenia.utils.AppSettings;

/**
 * Spinner listener that sets the shared AppSettings.trackPlayInterval: positions 0, 1 and 2 give
 * 100, 500 and 800. Any other position, or no selection, leaves the value unchanged.
 */
class TrackIntervalSelectListener implements android.widget.AdapterView.OnItemSelectedListener {

    final FragmentP808BaiduLocTrack track;

    TrackIntervalSelectListener(FragmentP808BaiduLocTrack track) {
        this.track = track;
    }

    @Override
    public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                AppSettings.trackPlayInterval = 100;
                break;
            case 1:
                AppSettings.trackPlayInterval = 500;
                break;
            case 2:
                AppSettings.trackPlayInterval = 800;
                break;
            default:
                break;
        }
    }

    @Override
    public void onNothingSelected(android.widget.AdapterView < ? > parent) {

    }
}
