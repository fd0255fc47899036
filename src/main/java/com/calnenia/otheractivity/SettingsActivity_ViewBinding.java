/*
 * Connects SettingsActivity to its layout and undoes that in unbind. The constructor fills the two
 * label fields, then looks up the five rows, keeps each in a private field and attaches a separate
 * listener class to each. Only the media row is also stored into the activity, which hides it when
 * protocolType is 0. unbind runs once and clears the three activity fields and all five listeners.
 */
package com.calnenia.otheractivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnenia.R;

/**
 * Binds the two type labels and the five settings rows; every row goes to onRelativeClicked.
 */
public class SettingsActivity_ViewBinding implements Unbinder {
    private SettingsActivity target;

    /**
     * Kept so unbind can detach listeners from rows the activity holds no field for.
     */
    private View mapView;
    private View videoView;
    private View privacyView;
    private View exitView;
    private View mediaView;

    @UiThread
    public SettingsActivity_ViewBinding(SettingsActivity target) {
        // Searches the whole window from its decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
        this.target = target;

        View view;
        target.activity_settings_map_type = Utils.findRequiredViewAsType(source, R.id.activity_settings_map_type, "field 'activity_settings_map_type'", TextView.class);
        target.activitySettingsViewType = Utils.findRequiredViewAsType(source, R.id.activity_settings_video_type, "field 'activitySettingsViewType'", TextView.class);
        view = Utils.findRequiredView(source, R.id.activity_settings_map_relative, "method 'onRelativeClicked'");
        mapView = view;
        view.setOnClickListener(new MapSelectClick(this, target));
        view = Utils.findRequiredView(source, R.id.activity_settings_video_relative, "method 'onRelativeClicked'");
        videoView = view;
        view.setOnClickListener(new VideoingSelectClick(this, target));
        view = Utils.findRequiredView(source, R.id.activity_settings_privacy_relative, "method 'onRelativeClicked'");
        privacyView = view;
        view.setOnClickListener(new PrivacyClick(this, target));
        view = Utils.findRequiredView(source, R.id.activity_settings_exit_relative, "method 'onRelativeClicked'");
        exitView = view;
        view.setOnClickListener(new ExitLoginClick(this, target));
        // The activity hides this row through this field only after binding returns, so the lookup
        // happens before any visibility change.
        view = Utils.findRequiredView(source, R.id.activity_settings_media_relative, "field 'activity_settings_media_relative' and method 'onRelativeClicked'");
        target.activity_settings_media_relative = view;
        mediaView = view;
        view.setOnClickListener(new MediaListRowClick(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled first, so a repeated unbind throws instead of clearing the fields twice.
        this.target = null;

        target.activity_settings_map_type = null;
        target.activitySettingsViewType = null;
        target.activity_settings_media_relative = null;

        mapView.setOnClickListener(null);
        mapView = null;
        videoView.setOnClickListener(null);
        videoView = null;
        privacyView.setOnClickListener(null);
        privacyView = null;
        exitView.setOnClickListener(null);
        exitView = null;
        mediaView.setOnClickListener(null);
        mediaView = null;
    }
}
