/*
 * Butter Knife binding for FragmentAll: the constructor finds the alert text, OK button and
 * recycler by id, assigns them to the fragment and attaches an OkClickListener to the OK view;
 * unbind nulls those fields, removes that listener and throws if called twice.
 */
package com.calnenia.otheractivity.devicelist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnenia.R;
import com.calnenia.widgets.FButton;

public class FragmentAll_ViewBinding implements Unbinder {
    private FragmentAll target;
    private View        okView;

    @UiThread
    public FragmentAll_ViewBinding(FragmentAll target, View source) {
        this.target = target;
        target.alert_no_msg = Utils.findRequiredViewAsType(source,
                R.id.alert_no_msg, "field 'alert_no_msg'", TextView.class);
        // The OK view is found once, cast to FButton for the field, and kept in okView so unbind
        // can remove its click listener.
        View view = Utils.findRequiredView(source, R.id.fragment_device_list_ok,
                "field 'fragment_device_list_ok' and method 'onOkClick'");
        target.fragment_device_list_ok = Utils.castView(view, R.id.fragment_device_list_ok,
                "field 'fragment_device_list_ok'",
                FButton.class);
        this.okView = view;
        view.setOnClickListener(new OkClickListener(this, target));
        target.fragment_device_list_all_recycler = Utils
                .findRequiredViewAsType(source, R.id.fragment_device_list_all_recycler,
                "field 'fragment_device_list_all_recycler'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentAll view = this.target;
        if (view == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a repeated unbind hit the exception above.
        this.target = null;
        view.alert_no_msg = null;
        view.fragment_device_list_ok = null;
        view.fragment_device_list_all_recycler = null;
        this.okView.setOnClickListener(null);
        this.okView = null;
    }
}
