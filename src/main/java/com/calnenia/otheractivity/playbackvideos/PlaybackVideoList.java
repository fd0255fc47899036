/*
 * Activity that lists playback event records for a playback item handed in through
 * IntentDataStore. onCreate takes the item under "KEY3_ITEM" and builds a PlaybackVideoAdapter
 * whose select listener updates that item. It fills the adapter with the events held by
 * EventListManager. Any exception during setup is logged and closes the activity.
 */
package com.calnenia.otheractivity.playbackvideos;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calnenia.BaseActivity1;
import com.calnenia.R;
import com.calnenia.config2.EventListManager;
import com.calnenia.event.PlaybackItem;
import com.calnenia.utils.IntentDataStore;
import com.calnenia.utils.LogUtils;

public class PlaybackVideoList extends BaseActivity1 {

    @BindView(R.id.activity_playback_videos_recycler)
    RecyclerView activity_playback_videos_recycler;

    private PlaybackVideoAdapter adapter;

    /**
     * Package-visible so PlaybackVideoSelectListener can store the chosen video id and name in it
     * before passing it on.
     */
    PlaybackItem playbackItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playback_videos);
        // Binding must come after setContentView so the recycler field can be found in the
        // inflated layout.
        ButterKnife.bind(this);

        setTopBarTitle(getString(R.string.activity_playback_video_title));
        setTopBarOptions(false, false);

        playbackItem = (PlaybackItem) IntentDataStore.take("KEY3_ITEM");
        if (null == playbackItem)
            finish();

        try {
            // fails with an exception when no item was passed in
            playbackItem.getFileName();
            adapter = new PlaybackVideoAdapter(this, new PlaybackVideoSelectListener(this));
            activity_playback_videos_recycler.setAdapter(adapter);
            activity_playback_videos_recycler.setLayoutManager(new LinearLayoutManager(PlaybackVideoList.this, LinearLayoutManager.VERTICAL, false));
            DividerItemDecoration itemDecoration = new DividerItemDecoration(activity_playback_videos_recycler.getContext(),
                    DividerItemDecoration.VERTICAL);
            itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.recycler_horizontal_divider));
            activity_playback_videos_recycler.addItemDecoration(itemDecoration);
            // The rows come from the EventListManager singleton, not from the playback item.
            adapter.setVideos(EventListManager.getInstance().getEvents());
        } catch (Exception e) {
            // Any setup failure is logged and closes the screen instead of leaving an empty list.
            LogUtils.logDebug("--------------------> PlaybackVideoList onCreate Exception");
            finish();
        }

    }

}
