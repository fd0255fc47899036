/*
 * Opens the playback screen for a tapped file, handing the item over through IntentDataStore under
 * KEY3_ITEM.
 */
package com.calnenia.pro808.otheractivity.playbackvideos;

import android.content.Intent;

import com.calnenia.pro808.entity.PlaybackItem;
import com.calnenia.pro808.otheractivity.PlayP808backActivity;
import com.calnenia.utils.IntentDataStore;

class PlaybackVideoClickListener implements PlaybackVideoAdapter.CategoryClickListener {
    final PlayP808backVideoList activity;
    PlaybackVideoClickListener(PlayP808backVideoList activity){
        this.activity=activity;
    }
    @Override
    public void onItemClick(PlaybackItem files, String fileName) {


        // Stored before the activity starts so the item is in place for it to fetch.
        IntentDataStore.put("KEY3_ITEM", files);
        activity.startActivity(new Intent(activity, PlayP808backActivity.class));
    }
}
