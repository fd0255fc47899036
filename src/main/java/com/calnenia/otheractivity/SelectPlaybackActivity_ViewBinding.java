/*
 * Connects SelectPlaybackActivity's fields and click handling to views found under a root view,
 * and undoes that in unbind. The constructor fills the four label fields first. It then finds the
 * six clickable views, keeps each in a private field and attaches a listener: the four selection
 * rows share SelectPlaybackRowClick, while reset and search get ResetClick and SearchClick. unbind
 * may run only once, after construction; it empties the activity's label fields and detaches every
 * listener.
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
 * Binds the four value labels and the six buttons of SelectPlaybackActivity; every button calls
 * clickBtn.
 */
public class SelectPlaybackActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind treats null here as a second call.
     */
    private SelectPlaybackActivity target;

    /**
     * The six clickable views are kept only so unbind can remove their listeners, since the
     * activity holds no field for them.
     */
    private View devView;
    private View channelView;
    private View startTimeView;
    private View endTimeView;
    private View resetView;
    private View searchView;

    @UiThread
    public SelectPlaybackActivity_ViewBinding(SelectPlaybackActivity target) {
        // Without an explicit root, lookups search the activity's whole window, starting from the
        // decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectPlaybackActivity_ViewBinding(final SelectPlaybackActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException, quoting the description string,
        // when the id is missing from source or has another type. A layout lacking any of these
        // ids therefore fails here rather than at first use.
        target.activity_select_playback_tv1 = Utils.findRequiredViewAsType(source, R.id.fragment4_tv_dev, "field 'activity_select_playback_tv1'", TextView.class);
        target.activity_select_playback_tv2 = Utils.findRequiredViewAsType(source, R.id.fragment4_tv_channel, "field 'activity_select_playback_tv2'", TextView.class);
        target.activity_select_playback_tv3 = Utils.findRequiredViewAsType(source, R.id.fragment4_tv_start_time, "field 'activity_select_playback_tv3'", TextView.class);
        target.activity_select_playback_tv4 = Utils.findRequiredViewAsType(source, R.id.fragment4_tv_end_time, "field 'activity_select_playback_tv4'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fragment4_select_dev, "method 'clickBtn'");
        devView = view;
        // Each row gets its own listener instance; SelectPlaybackRowClick passes the clicked view
        // on, so clickBtn tells the rows apart by id.
        view.setOnClickListener(new SelectPlaybackRowClick(this, target));
        view = Utils.findRequiredView(source, R.id.fragment4_select_channel, "method 'clickBtn'");
        channelView = view;
        view.setOnClickListener(new SelectPlaybackRowClick(this, target));
        view = Utils.findRequiredView(source, R.id.fragment4_select_start_time, "method 'clickBtn'");
        startTimeView = view;
        view.setOnClickListener(new SelectPlaybackRowClick(this, target));
        view = Utils.findRequiredView(source, R.id.fragment4_select_end_time, "method 'clickBtn'");
        endTimeView = view;
        view.setOnClickListener(new SelectPlaybackRowClick(this, target));
        view = Utils.findRequiredView(source, R.id.fragment4_select_reset, "method 'clickBtn'");
        resetView = view;
        view.setOnClickListener(new ResetClick(this, target));
        view = Utils.findRequiredView(source, R.id.fragment4_select_search, "method 'clickBtn'");
        searchView = view;
        view.setOnClickListener(new SearchClick(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectPlaybackActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any field is reset, so a later unbind call reaches the exception above.
        this.target = null;

        target.activity_select_playback_tv1 = null;
        target.activity_select_playback_tv2 = null;
        target.activity_select_playback_tv3 = null;
        target.activity_select_playback_tv4 = null;

        // The listeners are removed because each one holds the activity and the views.
        devView.setOnClickListener(null);
        devView = null;
        channelView.setOnClickListener(null);
        channelView = null;
        startTimeView.setOnClickListener(null);
        startTimeView = null;
        endTimeView.setOnClickListener(null);
        endTimeView = null;
        resetView.setOnClickListener(null);
        resetView = null;
        searchView.setOnClickListener(null);
        searchView = null;
    }
}
