/*
 * Connects DeviceP808ListActivity's annotated fields to views in its layout and routes clicks on
 * the back image to the activity. The constructor looks each view up by id under the given root
 * and casts it to the field's type. unbind reverses this by clearing the fields and the one click
 * listener, and a binding can be unbound only once.
 */
package com.calnenia.pro808.otheractivity.devicelist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.calnenia.R;

public class DeviceP808ListActivity_ViewBinding implements Unbinder {
    private DeviceP808ListActivity target;

    /**
     * Kept so unbind can detach the click listener set on the back image.
     */
    private View view5;

    @UiThread
    public DeviceP808ListActivity_ViewBinding(DeviceP808ListActivity target) {
        // When no root is given, the lookup starts at the window's decor view, which contains the
        // whole content layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DeviceP808ListActivity_ViewBinding(DeviceP808ListActivity target, View source) {
        this.target = target;

        View view;
        // If a required view is missing from the layout, the lookup throws with this field
        // description in its message.
        target.frg_file_browser_tab = Utils.findRequiredViewAsType(source, R.id.fragment1_tab_layout, "field 'frg_file_browser_tab'", SlidingTabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.activity_device_list_vpager, "field 'viewPager'", ViewPager.class);
        target.activity_device_ed = Utils.findRequiredViewAsType(source, R.id.activity_device_ed, "field 'activity_device_ed'", AutoCompleteTextView.class);
        target.activity_device_search = Utils.findRequiredViewAsType(source, R.id.activity_device_search, "field 'activity_device_search'", ImageView.class);
        target.activity_device_relative = Utils.findRequiredViewAsType(source, R.id.activity_device_relative, "field 'activity_device_relative'", RelativeLayout.class);
        target.activity_device_divider = Utils.findRequiredView(source, R.id.activity_device_divider, "field 'activity_device_divider'");
        view = Utils.findRequiredView(source, R.id.back_img_view, "method 'onBackImgClicked'");
        view5 = view;
        // BackClickListener is given both this binding and the activity.
        view.setOnClickListener(new BackClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        DeviceP808ListActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.frg_file_browser_tab = null;
        target.viewPager = null;
        target.activity_device_ed = null;
        target.activity_device_search = null;
        target.activity_device_relative = null;
        target.activity_device_divider = null;

        view5.setOnClickListener(null);
        view5 = null;
    }
}
