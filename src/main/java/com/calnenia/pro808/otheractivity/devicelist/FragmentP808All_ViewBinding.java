/*
 * Binds FragmentP808All's three view fields from the inflated layout and sends clicks on the OK
 * button to the fragment. The OK view is both a field and a click source, so it is looked up once,
 * cast, and kept for unbind. unbind clears the fields and that listener, and it may run only once.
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

public class FragmentP808All_ViewBinding implements Unbinder {
    private FragmentP808All target;

    private View view3;

    @UiThread
    public FragmentP808All_ViewBinding(FragmentP808All target, View source) {
        this.target = target;

        View view;
        target.alert_no_msg = Utils.findRequiredViewAsType(source, R.id.alert_no_msg, "field 'alert_no_msg'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fragment_device_list_ok, "field 'fragment_device_list_ok' and method 'onOkClick'");
        // castView checks that the view already found is an FButton before it is stored in the
        // field.
        target.fragment_device_list_ok = Utils.castView(view, R.id.fragment_device_list_ok, "field 'fragment_device_list_ok'", FButton.class);
        view3 = view;
        // OkClickListener is built with both this binding and the fragment.
        view.setOnClickListener(new OkClickListener(this, target));
        target.fragment_device_list_all_recycler = Utils.findRequiredViewAsType(source, R.id.fragment_device_list_all_recycler, "field 'fragment_device_list_all_recycler'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentP808All target = this.target;
        // Throws on a second call, since the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.alert_no_msg = null;
        target.fragment_device_list_ok = null;
        target.fragment_device_list_all_recycler = null;

        // Removes the click listener set in the constructor, so the button no longer calls into
        // this binding.
        view3.setOnClickListener(null);
        view3 = null;
    }
}
