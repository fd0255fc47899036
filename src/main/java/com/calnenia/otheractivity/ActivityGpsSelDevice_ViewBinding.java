/*
 * Binds ActivityGpsSelDevice's views from a root view. The constructor fills the activity's four
 * package-visible view fields and attaches a click listener to each of the five rows. It keeps
 * each row so unbind can detach its listener and clear the fields. Binding must come before the
 * activity reads the fields, and unbind may run only once.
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
 * Wires the views and click handlers for ActivityGpsSelDevice: H for the device row, I for the two
 * time rows, J for reset and search; all of them call clickBtn.
 */
public class ActivityGpsSelDevice_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a second unbind is detected.
     */
    private ActivityGpsSelDevice target;

    private View devView;
    private View startTimeView;
    private View endTimeView;
    private View resetView;
    private View searchView;

    @UiThread
    public ActivityGpsSelDevice_ViewBinding(ActivityGpsSelDevice target) {
        // Uses the window's decor view as the root, so every id is looked up in the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivityGpsSelDevice_ViewBinding(final ActivityGpsSelDevice target, View source) {
        this.target = target;

        View view;
        // Fails at once if the id is absent or the view is not a TextView; the quoted text names
        // the member in that error.
        target.fragment4_tv_dev = Utils.findRequiredViewAsType(source, R.id.fragment4_tv_dev, "field 'fragment4_tv_dev'", TextView.class);
        target.fragment4_tv_start_time = Utils.findRequiredViewAsType(source, R.id.fragment4_tv_start_time, "field 'fragment4_tv_start_time'", TextView.class);
        target.fragment4_tv_end_time = Utils.findRequiredViewAsType(source, R.id.fragment4_tv_end_time, "field 'fragment4_tv_end_time'", TextView.class);
        // The channel row is only needed as a View, since the activity just hides it.
        target.fragment4_select_channel = Utils.findRequiredView(source, R.id.fragment4_select_channel, "field 'fragment4_select_channel'");
        view = Utils.findRequiredView(source, R.id.fragment4_select_dev, "method 'clickBtn'");
        devView = view;
        view.setOnClickListener(new GpsSelDeviceClickListenerH(this, target));
        view = Utils.findRequiredView(source, R.id.fragment4_select_start_time, "method 'clickBtn'");
        startTimeView = view;
        // Both time rows share one listener class, and so do reset and search below.
        view.setOnClickListener(new GpsSelDeviceClickListenerI(this, target));
        view = Utils.findRequiredView(source, R.id.fragment4_select_end_time, "method 'clickBtn'");
        endTimeView = view;
        view.setOnClickListener(new GpsSelDeviceClickListenerI(this, target));
        view = Utils.findRequiredView(source, R.id.fragment4_select_reset, "method 'clickBtn'");
        resetView = view;
        view.setOnClickListener(new GpsSelDeviceClickListenerJ(this, target));
        view = Utils.findRequiredView(source, R.id.fragment4_select_search, "method 'clickBtn'");
        searchView = view;
        view.setOnClickListener(new GpsSelDeviceClickListenerJ(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityGpsSelDevice target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the views are touched, so a repeated call fails at the check above.
        this.target = null;

        target.fragment4_tv_dev = null;
        target.fragment4_tv_start_time = null;
        target.fragment4_tv_end_time = null;
        target.fragment4_select_channel = null;

        devView.setOnClickListener(null);
        devView = null;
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
