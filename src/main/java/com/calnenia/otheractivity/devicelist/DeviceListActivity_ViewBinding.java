/*
 * Butter Knife view binding for the device list: the constructor finds the tab layout, pager,
 * search field and search icon by id, assigns them to the activity, and wires the back image to a
 * click listener. unbind clears those fields and removes the listener, and a second unbind throws
 * because the activity reference is already null.
 */
package com.calnenia.otheractivity.devicelist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.calnenia.R;

public class DeviceListActivity_ViewBinding implements Unbinder {
    private DeviceListActivity activity;
    private View               backImgView;

    @UiThread
    public DeviceListActivity_ViewBinding(DeviceListActivity activity) {
        // Uses the window's decor view as the root for every id lookup, so views anywhere in the
        // activity's layout are found.
        this(activity, activity.getWindow().getDecorView());
    } // DeviceListActivity_ViewBinding

    @UiThread
    public DeviceListActivity_ViewBinding(final DeviceListActivity activity, View source) {
        this.activity = activity;
        // findRequiredViewAsType throws, with the quoted field name in the message, when the id is
        // missing or the view has a different type.
        activity.frg_file_browser_tab = Utils.findRequiredViewAsType(
                source,
                R.id.fragment1_tab_layout, "field 'frg_file_browser_tab'",
                SlidingTabLayout.class);
        activity.viewPager = Utils.findRequiredViewAsType(source, R.id.activity_device_list_vpager,
                "field 'viewPager'",
                ViewPager.class);
        activity.activity_device_ed = Utils.findRequiredViewAsType(source,
                R.id.activity_device_ed, "field 'activity_device_ed'",
                AutoCompleteTextView.class);
        activity.activity_device_search = Utils
                .findRequiredViewAsType(source, R.id.activity_device_search,
                        "field 'activity_device_search'",
                        ImageView.class);
        // source is reused to hold the back image; all lookups that need the root are finished
        // before this point.
        source = Utils.findRequiredView(source, R.id.back_img_view,
                "method 'onBackImgClicked'");
        this.backImgView = source;
        // Kept in backImgView so unbind can detach exactly this listener.
        source.setOnClickListener(new BackClickListener(this, activity));
    }

    @Override
    @CallSuper
    public void unbind() {
        DeviceListActivity view = this.activity;
        if (view == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the activity first makes the null check above fail on any later call.
        this.activity = null;
        view.frg_file_browser_tab = null;
        view.viewPager = null;
        view.activity_device_ed = null;
        view.activity_device_search = null;
        this.backImgView.setOnClickListener(null);
        this.backImgView = null;
    }
}
