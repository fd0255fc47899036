/*
 * Binds and releases the single SurfaceView field of PlayP808backActivity. The one-argument
 * constructor searches the window's decor view, and unbind clears the field and refuses a second
 * call.
 */
package com.calnenia.pro808.otheractivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnenia.R;

public class PlayP808backActivity_ViewBinding implements Unbinder {
    private PlayP808backActivity target;

    @UiThread
    public PlayP808backActivity_ViewBinding(PlayP808backActivity mPlaybackActivity) {
        this(mPlaybackActivity, mPlaybackActivity.getWindow().getDecorView());
    }

    @UiThread
    public PlayP808backActivity_ViewBinding(PlayP808backActivity mPlaybackActivity, View view) {
        this.target = mPlaybackActivity;
        // Throws IllegalStateException naming the field when the id is missing or is not a
        // SurfaceView.
        mPlaybackActivity.activity_playback_surface = Utils.findRequiredViewAsType(view, R.id.activity_playback_surface, "field 'activity_playback_surface'", SurfaceView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PlayP808backActivity mPlaybackActivity = target;
        // target is null after the first unbind, so a repeated call throws.
        if (mPlaybackActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target = null;
            mPlaybackActivity.activity_playback_surface = null;
        }
    }
}
