/*
 * Connects FragmentP808MsgPage1's six text-view fields to views in its inflated layout, and later
 * disconnects them. The constructor looks up each view by id, requiring it to exist and be a
 * TextView. unbind nulls every field and can run only once per binding.
 */
package com.calnenia.pro808.otheractivity.warnmsgdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnenia.R;

public class FragmentP808MsgPage1_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null, and that is how it detects a repeated call.
     */
    private FragmentP808MsgPage1 target;

    @UiThread
    public FragmentP808MsgPage1_ViewBinding(FragmentP808MsgPage1 target, View source) {
        this.target = target;

        target.fmp_dev_name = Utils.findRequiredViewAsType(source, R.id.fmp_dev_name, "field 'fmp_dev_name'", TextView.class);
        target.fmp_dev_number = Utils.findRequiredViewAsType(source, R.id.fmp_dev_number, "field 'fmp_dev_number'", TextView.class);
        target.fmp_dev_content = Utils.findRequiredViewAsType(source, R.id.fmp_dev_content, "field 'fmp_dev_content'", TextView.class);
        target.fmp_dev_time = Utils.findRequiredViewAsType(source, R.id.fmp_dev_time, "field 'fmp_dev_time'", TextView.class);
        target.fmp_dev_lon = Utils.findRequiredViewAsType(source, R.id.fmp_dev_lon, "field 'fmp_dev_lon'", TextView.class);
        target.fmp_dev_lat = Utils.findRequiredViewAsType(source, R.id.fmp_dev_lat, "field 'fmp_dev_lat'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentP808MsgPage1 target = this.target;
        if (target == null) {
            // Guards against a double unbind, for example if onDestroyView ran twice for one
            // binding.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields are, so the guard trips on any later call even
        // while this one is still running.
        this.target = null;


        target.fmp_dev_name = null;
        target.fmp_dev_number = null;
        target.fmp_dev_content = null;
        target.fmp_dev_time = null;
        target.fmp_dev_lon = null;
        target.fmp_dev_lat = null;

    }
}
