/*
 * Binding class that ButterKnife.bind locates for FragmentP808Page3. The constructor assigns the
 * empty-message text and recycler fields from the inflated view, and unbind resets them to null
 * when the fragment's view goes away.
 */
package com.calnenia.pro808.fragmentAlarm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnenia.R;

/**
 * Binds the empty-message TextView and the RecyclerView shown in view
 */

public class FragmentP808Page3_ViewBinding implements Unbinder {
    private FragmentP808Page3 target;

    @UiThread
    public FragmentP808Page3_ViewBinding(FragmentP808Page3 target, View source) {
        this.target = target;

        // Throws if the id is missing from the layout or the view is not a TextView.
        target.alert_no_msg = Utils.findRequiredViewAsType(source, R.id.alert_no_msg, "field 'alert_no_msg'", TextView.class);
        target.fragment_page3_recycler = Utils.findRequiredViewAsType(source, R.id.fragment_page3_recycler, "field 'fragment_page3_recycler'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        FragmentP808Page3 target = this.target;
        // Target is cleared first, so a repeated unbind throws "Bindings already cleared."
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.alert_no_msg = null;
        target.fragment_page3_recycler = null;
    }
}
