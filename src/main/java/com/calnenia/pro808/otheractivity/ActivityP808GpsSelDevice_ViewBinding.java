/*
 * Connects ActivityP808GpsSelDevice to its layout. Four TextView fields are looked up and assigned
 * on the activity, and each of the six buttons gets its own listener built from this binding and
 * the activity. References to those six buttons are kept so unbind can detach the listeners and
 * drop every reference. unbind may be called only once.
 */
package com.calnenia.pro808.otheractivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnenia.R;

public class ActivityP808GpsSelDevice_ViewBinding implements Unbinder {
    private ActivityP808GpsSelDevice target;

    private View channelView;
    private View devView;
    private View endTimeView;
    private View resetView;
    private View searchView;
    private View startTimeView;

    @UiThread
    public ActivityP808GpsSelDevice_ViewBinding(ActivityP808GpsSelDevice target) {
        // Uses the window's decor view as the search root, so any view in the activity's content
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivityP808GpsSelDevice_ViewBinding(final ActivityP808GpsSelDevice target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException, with the quoted description in its
        // message, when the id is missing or the view has another type.
        target.fragment4_tv_dev = Utils.findRequiredViewAsType(source, R.id.fragment4_tv_dev, "field 'fragment4_tv_dev'", TextView.class);
        target.fragment4_tv_channel = Utils.findRequiredViewAsType(source, R.id.fragment4_tv_channel, "field 'fragment4_tv_channel'", TextView.class);
        target.fragment4_tv_start_time = Utils.findRequiredViewAsType(source, R.id.fragment4_tv_start_time, "field 'fragment4_tv_start_time'", TextView.class);
        target.fragment4_tv_end_time = Utils.findRequiredViewAsType(source, R.id.fragment4_tv_end_time, "field 'fragment4_tv_end_time'", TextView.class);
        // The local variable is reused for each button. Each button is stored in its own field
        // before it gets a listener, so unbind can reach it later.
        view = Utils.findRequiredView(source, R.id.fragment4_select_dev, "method 'clickBtn'");
        devView = view;
        view.setOnClickListener(new GpsSelectDevClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.fragment4_select_channel, "method 'clickBtn'");
        channelView = view;
        view.setOnClickListener(new GpsSelectChannelClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.fragment4_select_start_time, "method 'clickBtn'");
        startTimeView = view;
        view.setOnClickListener(new GpsSelectStartTimeClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.fragment4_select_end_time, "method 'clickBtn'");
        endTimeView = view;
        view.setOnClickListener(new GpsSelectEndTimeClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.fragment4_select_reset, "method 'clickBtn'");
        resetView = view;
        view.setOnClickListener(new GpsSelectResetClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.fragment4_select_search, "method 'clickBtn'");
        searchView = view;
        view.setOnClickListener(new GpsSelectSearchClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityP808GpsSelDevice target = this.target;
        // A second unbind fails here, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fragment4_tv_dev = null;
        target.fragment4_tv_channel = null;
        target.fragment4_tv_start_time = null;
        target.fragment4_tv_end_time = null;

        // Each listener is removed before the button reference is dropped, so the buttons no
        // longer hold objects that reference the activity.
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
