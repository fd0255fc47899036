/*
 * Passes a tapped row's item and display name to the adapter's listener, read at click time and
 * skipped when null.
 */
package com.calnenia.pro808.otheractivity.playbackvideos;

import android.view.View;

import com.calnenia.pro808.entity.PlaybackItem;

class PlaybackItemClickListener implements View.OnClickListener {
    final PlaybackVideoAdapter adapter;
    final PlaybackItem file;
    final String fileName;
    /**
     * Item and name are captured when the row is bound.
     */
    PlaybackItemClickListener(PlaybackVideoAdapter adapter, PlaybackItem files, String fileName){
        this.adapter=adapter;this.file=files;this.fileName=fileName;
    }
    @Override
    public void onClick(View view) {
        if (adapter.clickListener != null) {
            adapter.clickListener.onItemClick(file, fileName);
        }
    }
}
