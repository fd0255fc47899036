/*
 * Wires FragmentPlayVideo to its inflated layout. The constructor looks up four TextViews into the
 * fragment's fields and gives each of five buttons its own listener object, and unbind reverses
 * all of it. Lookups throw if an id is missing or has the wrong type; the description strings only
 * name the field or method in that error. The fragment calls unbind from onDestroyView.
 */
package com.calnenia.baseui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnenia.R;

public class FragmentPlayVideo_ViewBinding implements Unbinder {

    /**
     * Null after unbind, which also marks the binding as already unbound.
     */
    private FragmentPlayVideo target;

    /**
     * The button views are kept only so unbind can detach their listeners.
     */
    private View viewSelectDev;

    private View viewSelectChannel;

    private View viewSelectStartTime;

    private View viewSelectEndTime;

    private View viewSelectSearch;

    @UiThread
    public FragmentPlayVideo_ViewBinding(final FragmentPlayVideo target, View source) {
        this.target = target;
        View view;
        target.fragment4_tv_dev = Utils.findRequiredViewAsType(source, R.id.fragment4_tv_dev, "field 'fragment4_tv_dev'", TextView.class);
        target.fragment4_tv_channel = Utils.findRequiredViewAsType(source, R.id.fragment4_tv_channel, "field 'fragment4_tv_channel'", TextView.class);
        target.fragment4_tv_start_time = Utils.findRequiredViewAsType(source, R.id.fragment4_tv_start_time, "field 'fragment4_tv_start_time'", TextView.class);
        target.fragment4_tv_end_time = Utils.findRequiredViewAsType(source, R.id.fragment4_tv_end_time, "field 'fragment4_tv_end_time'", TextView.class);
        // These five views get listeners but no fragment field; each listener class takes this
        // binding and the fragment.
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
        view = Utils.findRequiredView(source, R.id.fragment4_select_search, "method 'clickBtn'");
        viewSelectSearch = view;
        view.setOnClickListener(new SelectSearchClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentPlayVideo target = this.target;
        // A second unbind is an error, caught through the cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Setting the fields to null lets the destroyed views be freed while the fragment itself
        // lives on.
        target.fragment4_tv_dev = null;
        target.fragment4_tv_channel = null;
        target.fragment4_tv_start_time = null;
        target.fragment4_tv_end_time = null;
        // Detaching the listeners stops clicks from reaching a fragment whose views are gone.
        viewSelectDev.setOnClickListener(null);
        viewSelectDev = null;
        viewSelectChannel.setOnClickListener(null);
        viewSelectChannel = null;
        viewSelectStartTime.setOnClickListener(null);
        viewSelectStartTime = null;
        viewSelectEndTime.setOnClickListener(null);
        viewSelectEndTime = null;
        viewSelectSearch.setOnClickListener(null);
        viewSelectSearch = null;
    }
}
