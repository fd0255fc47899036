/*
 * Closes whatever info window the Baidu map is showing when the close icon inside
 * TrackAnalysisInfoLayout's view is tapped.
 */
package com.calnenia.track;

import android.view.View;

import com.baidu.mapapi.map.BaiduMap;

class InfoCloseClickListener implements View.OnClickListener {
    final TrackAnalysisInfoLayout layout;
    final BaiduMap map;

    InfoCloseClickListener(TrackAnalysisInfoLayout layout, BaiduMap map) {
        this.layout = layout;
        this.map = map;
    }

    @Override
    public void onClick(View v) {
        map.hideInfoWindow();
    }
}
