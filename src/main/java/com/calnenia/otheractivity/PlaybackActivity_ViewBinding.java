/*
 * Binds and unbinds PlaybackActivity's surface view for ButterKnife. The one-argument constructor
 * searches the window's decor view; unbind clears the field and the target, and a second call
 * throws IllegalStateException.
 */
package com.calnenia.otheractivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnenia.R;

public class PlaybackActivity_ViewBinding implements Unbinder {
    private PlaybackActivity target;

    @UiThread
    public PlaybackActivity_ViewBinding(PlaybackActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @Override
    @CallSuper
    public void unbind() {
        PlaybackActivity target = this.target;
        if (target != null) {
            this.target = null;
            target.activity_playback_surface = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }

    @UiThread
    public PlaybackActivity_ViewBinding(PlaybackActivity target, View source) {
        super();
        this.target = target;
        // Throws if activity_playback_surface is missing or is not a SurfaceView.
        target.activity_playback_surface = Utils.findRequiredViewAsType(source, R.id.activity_playback_surface,
                "field \'activity_playback_surface\'", SurfaceView.class);
    }
}
