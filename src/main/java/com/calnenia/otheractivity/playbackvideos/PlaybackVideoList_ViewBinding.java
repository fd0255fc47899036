/*
 * ButterKnife view binding for PlaybackVideoList: it finds the recycler view by id and stores it
 * in the activity's field, and unbind clears that field again.
 */
package com.calnenia.otheractivity.playbackvideos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnenia.R;

public class PlaybackVideoList_ViewBinding implements Unbinder {
  private PlaybackVideoList target;

  @UiThread
  public PlaybackVideoList_ViewBinding(PlaybackVideoList target) {
    // With no source view given, the window's decor view is searched, so it must already hold the
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlaybackVideoList_ViewBinding(PlaybackVideoList target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a RecyclerView.
    target.activity_playback_videos_recycler = Utils.findRequiredViewAsType(source, R.id.activity_playback_videos_recycler, "field 'activity_playback_videos_recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaybackVideoList target = this.target;
    // A second unbind throws, because the first one clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activity_playback_videos_recycler = null;
  }
}
