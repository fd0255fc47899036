/*
 * Binds FragmentP808Online's three view fields from the inflated layout and sends clicks on the OK
 * button to the fragment. The OK button is found once, cast to FButton, given a listener, and kept
 * so unbind can remove that listener. unbind then clears the fields, and calling it again throws.
 */
package com.calnenia.pro808.otheractivity.devicelist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnenia.R;
import com.calnenia.widgets.FButton;

public class FragmentP808Online_ViewBinding implements Unbinder {
    private FragmentP808Online target;

    private View view3;

    @UiThread
    public FragmentP808Online_ViewBinding(FragmentP808Online target, View source) {
        this.target = target;

        View view;
        target.alert_no_msg = Utils.findRequiredViewAsType(source, R.id.alert_no_msg, "field 'alert_no_msg'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fragment_device_list_ok, "field 'fragment_device_list_ok' and method 'onOkClick'");
        // castView checks that the already found view is an FButton before the field is set.
        target.fragment_device_list_ok = Utils.castView(view, R.id.fragment_device_list_ok, "field 'fragment_device_list_ok'", FButton.class);
        view3 = view;
        // OnlineOkClickListener is built with both this binding and the fragment.
        view.setOnClickListener(new OnlineOkClickListener(this, target));
        target.fragment_device_list_all_recycler = Utils.findRequiredViewAsType(source, R.id.fragment_device_list_all_recycler, "field 'fragment_device_list_all_recycler'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentP808Online target = this.target;
        // Throws on a second call, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.alert_no_msg = null;
        target.fragment_device_list_ok = null;
        target.fragment_device_list_all_recycler = null;

        // Drops the click listener set in the constructor before the stored view reference is
        // cleared.
        view3.setOnClickListener(null);
        view3 = null;
    }
}
