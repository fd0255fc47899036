/*
 * Connects a FragmentP808PlayVideo to its inflated layout. The constructor looks up each view
 * under source and writes the four labels into the fragment's own fields. It keeps the six buttons
 * in this binding and gives each one a listener that holds both the binding and the fragment.
 * unbind undoes all of this and may run only once per binding.
 */
package com.calnenia.pro808;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnenia.R;

/**
 * Binds the 808 playback tab's four labels and six buttons; every view is required, so a missing
 * id fails at bind time. Each button's debounced listener ends in clickBtn.
 */
public class FragmentP808PlayVideo_ViewBinding implements Unbinder {

    /**
     * Kept so unbind can null the fragment's fields; set to null by unbind, which is how a second
     * unbind is detected.
     */
    private FragmentP808PlayVideo target;

    /**
     * The button views are held here only so unbind can detach their listeners; the fragment has
     * no fields for them.
     */
    private View viewSelectDev;
    private View viewSelectChannel;
    private View viewSelectStartTime;
    private View viewSelectEndTime;
    private View viewSelectReset;
    private View viewSelectSearch;

    @UiThread
    public FragmentP808PlayVideo_ViewBinding(final FragmentP808PlayVideo target, View source) {
        this.target = target;
        View view;
        // findRequiredViewAsType also checks that the view is a TextView; the quoted string names
        // the field in the error it raises.
        target.fragment4_tv_dev = Utils.findRequiredViewAsType(source, R.id.fragment4_tv_dev, "field 'fragment4_tv_dev'", TextView.class);
        target.fragment4_tv_channel = Utils.findRequiredViewAsType(source, R.id.fragment4_tv_channel, "field 'fragment4_tv_channel'", TextView.class);
        target.fragment4_tv_start_time = Utils.findRequiredViewAsType(source, R.id.fragment4_tv_start_time, "field 'fragment4_tv_start_time'", TextView.class);
        target.fragment4_tv_end_time = Utils.findRequiredViewAsType(source, R.id.fragment4_tv_end_time, "field 'fragment4_tv_end_time'", TextView.class);
        // The local view is reused for each button in turn, so it must be stored in its own field
        // before the next lookup overwrites it.
        view = Utils.findRequiredView(source, R.id.fragment4_select_dev, "method 'clickBtn'");
        viewSelectDev = view;
        view.setOnClickListener(new SelectDevClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.fragment4_select_channel, "method 'clickBtn'");
        viewSelectChannel = view;
        view.setOnClickListener(new SelectChannelClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.fragment4_select_start_time, "method 'clickBtn'");
        viewSelectStartTime = view;
        view.setOnClickListener(new SelectStartTimeClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.fragment4_select_end_time, "method 'clickBtn'");
        viewSelectEndTime = view;
        view.setOnClickListener(new SelectEndTimeClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.fragment4_select_reset, "method 'clickBtn'");
        viewSelectReset = view;
        view.setOnClickListener(new SelectResetClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.fragment4_select_search, "method 'clickBtn'");
        viewSelectSearch = view;
        view.setOnClickListener(new SelectSearchClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentP808PlayVideo target = this.target;
        // A second call throws rather than silently doing nothing, because the first call already
        // set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the binding counts as unbound even if a later step throws.
        this.target = null;
        target.fragment4_tv_dev = null;
        target.fragment4_tv_channel = null;
        target.fragment4_tv_start_time = null;
        target.fragment4_tv_end_time = null;
        // The listener is detached while the field still holds the view; nulling the field first
        // would make this call fail.
        viewSelectDev.setOnClickListener(null);
        viewSelectDev = null;
        viewSelectChannel.setOnClickListener(null);
        viewSelectChannel = null;
        viewSelectStartTime.setOnClickListener(null);
        viewSelectStartTime = null;
        viewSelectEndTime.setOnClickListener(null);
        viewSelectEndTime = null;
        viewSelectReset.setOnClickListener(null);
        viewSelectReset = null;
        viewSelectSearch.setOnClickListener(null);
        viewSelectSearch = null;
    }
}
