/*
 * Wires MediaListActivity's views for ButterKnife. Five TextView fields are looked up and assigned
 * to the activity, and six clickable views each get their own listener instance built from this
 * binding and the activity. The binding keeps the six clickable views so unbind can detach their
 * listeners; unbind then nulls everything, and a second call throws IllegalStateException.
 */
package com.calnenia.otheractivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnenia.R;

public class MediaListActivity_ViewBinding implements Unbinder {
    private MediaListActivity target;
    /**
     * These six views are kept only so unbind can remove their click listeners; the activity has
     * no fields for them.
     */
    private View listSelectDevRootView;
    private View selectChannelView;
    private View selectStartTimeView;
    private View selectEndTimeView;
    private View triggerAlarmRootView;
    private View selectSearchView;

    @UiThread
    public MediaListActivity_ViewBinding(MediaListActivity activity) {
        // Searches the whole window decor view, so the activity's content view must already be
        // set.
        this(activity, activity.getWindow().getDecorView());
    }

    @Override
    @CallSuper
    public void unbind() {
        MediaListActivity target = this.target;
        if (target != null) {
            // Clearing target first means a repeated unbind falls through to the exception instead
            // of touching null view fields.
            this.target = null;
            target.devListTextV = null;
            target.fragment4_tv_channel = null;
            target.fragment4_tv_start_time = null;
            target.fragment4_tv_end_time = null;
            target.triggerAlarmTextV = null;
            this.listSelectDevRootView.setOnClickListener(null);
            this.listSelectDevRootView = null;
            this.selectChannelView.setOnClickListener(null);
            this.selectChannelView = null;
            this.selectStartTimeView.setOnClickListener(null);
            this.selectStartTimeView = null;
            this.selectEndTimeView.setOnClickListener(null);
            this.selectEndTimeView = null;
            this.triggerAlarmRootView.setOnClickListener(null);
            this.triggerAlarmRootView = null;
            this.selectSearchView.setOnClickListener(null);
            this.selectSearchView = null;
            return;
        }

        throw new IllegalStateException("Bindings already cleared.");
    }

    @UiThread
    public MediaListActivity_ViewBinding(MediaListActivity target, View source) {
        super();
        this.target = target;
        // Each lookup throws if the id is missing or the view has another type, and the quoted
        // field name goes into the message.
        target.devListTextV = Utils.findRequiredViewAsType(source, R.id.list_dev_name_text_v,
                "field \'devListTextV\'", TextView.class);
        target.fragment4_tv_channel = Utils.findRequiredViewAsType(source, R.id.fragment4_tv_channel,
                "field \'fragment4_tv_channel\'", TextView.class);
        target.fragment4_tv_start_time = Utils.findRequiredViewAsType(source, R.id.fragment4_tv_start_time,
                "field \'fragment4_tv_start_time\'", TextView.class);
        target.fragment4_tv_end_time = Utils.findRequiredViewAsType(source, R.id.fragment4_tv_end_time,
                "field \'fragment4_tv_end_time\'", TextView.class);
        target.triggerAlarmTextV = Utils.findRequiredViewAsType(source, R.id.trigger_alarm_mode_text_v,
                "field \'triggerAlarmTextV\'", TextView.class);
        // Click targets are fetched as plain Views, since only setOnClickListener is called on
        // them.
        this.listSelectDevRootView = Utils.findRequiredView(source, R.id.list_select_dev_root_v, "method \'onClick\'");
        this.listSelectDevRootView.setOnClickListener(new MediaListClickListenerR(this, target));
        this.selectChannelView = Utils.findRequiredView(source, R.id.fragment4_select_channel, "method \'onClick\'");
        this.selectChannelView.setOnClickListener(new MediaListClickListenerS(this, target));
        this.selectStartTimeView = Utils.findRequiredView(source, R.id.fragment4_select_start_time,
                "method \'onClick\'");
        this.selectStartTimeView.setOnClickListener(new MediaListClickListenerT(this, target));
        this.selectEndTimeView = Utils.findRequiredView(source, R.id.fragment4_select_end_time, "method \'onClick\'");
        this.selectEndTimeView.setOnClickListener(new MediaListClickListenerU(this, target));
        this.triggerAlarmRootView = Utils.findRequiredView(source, R.id.trigger_alarm_mode_root_v, "method \'onClick\'");
        this.triggerAlarmRootView.setOnClickListener(new MediaListClickListenerV(this, target));
        this.selectSearchView = Utils.findRequiredView(source, R.id.fragment4_select_search, "method \'onClick\'");
        this.selectSearchView.setOnClickListener(new MediaListClickListenerW(this, target));
    }
}
