/*
 * Handles a tap in the playback video list by recording the chosen video on the activity's
 * playback item and opening PlaybackActivity.
 */
package com.calnenia.otheractivity.playbackvideos;

import android.content.Intent;

import com.calnenia.config2.EventRecord;
import com.calnenia.otheractivity.PlaybackActivity;
import com.calnenia.utils.IntentDataStore;

class PlaybackVideoSelectListener implements PlaybackVideoAdapter.CategoryClickListener {
    final PlaybackVideoList activity;

    PlaybackVideoSelectListener(PlaybackVideoList activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoClick(EventRecord videoFile, String fileName) {
        activity.playbackItem.setVideoId(videoFile.getId());
        activity.playbackItem.setFileName(fileName);
        // Stored under the same key PlaybackVideoList took the item from, so the updated item is
        // available under that key when PlaybackActivity starts.
        IntentDataStore.put("KEY3_ITEM", activity.playbackItem);
        activity.startActivity(new Intent(activity, PlaybackActivity.class));
    }
}
