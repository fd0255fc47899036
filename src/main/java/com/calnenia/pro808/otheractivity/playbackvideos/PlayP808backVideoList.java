/*
 * Shows the pending playback files as a vertical, divided list; tapping one opens the playback
 * screen through the adapter's click listener.
 */
package com.calnenia.pro808.otheractivity.playbackvideos;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calnenia.BaseActivity1;
import com.calnenia.R;
import com.calnenia.pro808.entity.PendingList;

public class PlayP808backVideoList extends BaseActivity1 {
    @BindView(R.id.activity_playback_videos_recycler)
    RecyclerView activity_playback_videos_recycler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playback_videos);
        // Binding must follow setContentView, since the views are looked up in the window's decor
        // view.
        ButterKnife.bind(this);

        setTopBarTitle(getString(R.string.activity_playback_video_title));
        setTopBarOptions(false, false);
        // 绑定控件基本数据
        try {

            PlaybackVideoAdapter adapter = new PlaybackVideoAdapter(this, new PlaybackVideoClickListener(this));
            activity_playback_videos_recycler.setAdapter(adapter);
            activity_playback_videos_recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

            // 设置分隔线
            DividerItemDecoration itemDecor = new DividerItemDecoration(activity_playback_videos_recycler.getContext(), DividerItemDecoration.VERTICAL);
            itemDecor.setDrawable(ContextCompat.getDrawable(this, R.drawable.recycler_horizontal_divider));
            activity_playback_videos_recycler.addItemDecoration(itemDecor);

            // Items are loaded last, once the adapter and layout manager are attached; the adapter
            // keeps this list reference and refreshes the whole list.
            adapter.setItems(PendingList.getInstance().getItems());
        } catch (Exception e) {
            // Any failure while building the list closes the screen instead of leaving it half set
            // up.
            finish();
        }
    }
}
