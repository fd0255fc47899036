/*
 * Click handler for one row of the playback video list: it holds that row's record and formatted
 * name, and forwards both to the adapter's listener when the row is tapped.
 */
package com.calnenia.otheractivity.playbackvideos;

import android.view.View;

import com.calnenia.config2.EventRecord;

class PlaybackItemClickListener implements View.OnClickListener {

    final EventRecord videoFile;
    final PlaybackVideoAdapter adapter;
    final String fileName;

    PlaybackItemClickListener(PlaybackVideoAdapter adapter, EventRecord videoFile, String fileName) {
        this.adapter = adapter;
        this.videoFile = videoFile;
        this.fileName = fileName;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so a tap is ignored while the adapter has none.
        if (adapter.clickListener != null) {
            adapter.clickListener.onVideoClick(videoFile, fileName);
        }
    }
}
