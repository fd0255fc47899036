/*
 * Connects the playback list activity's recycler field to its view and clears it again; the
 * one-argument constructor searches the window's decor view, and a missing view makes the lookup
 * throw.
 */
package com.calnenia.pro808.otheractivity.playbackvideos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnenia.R;

public class PlayP808backVideoList_ViewBinding implements Unbinder {
  private PlayP808backVideoList target;

  @UiThread
  public PlayP808backVideoList_ViewBinding(PlayP808backVideoList target) {
    // Needs the content view already set so the decor view holds the recycler.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayP808backVideoList_ViewBinding(PlayP808backVideoList target, View source) {
    this.target = target;

    target.activity_playback_videos_recycler = Utils.findRequiredViewAsType(source, R.id.activity_playback_videos_recycler, "field 'activity_playback_videos_recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayP808backVideoList target = this.target;
    // Unbinding twice throws, because the first call clears target before nulling the field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activity_playback_videos_recycler = null;
  }
}
