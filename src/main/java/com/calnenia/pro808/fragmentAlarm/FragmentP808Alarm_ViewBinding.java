/*
 * Binding class that ButterKnife.bind locates for FragmentP808Alarm. The constructor fills the
 * fragment's tab layout and pager fields from the inflated view, and unbind clears them again when
 * the fragment's view is destroyed.
 */
package com.calnenia.pro808.fragmentAlarm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.calnenia.R;

/**
 * Manipulating slidingTabLayout & viewPager shown in view
 */

public class FragmentP808Alarm_ViewBinding implements Unbinder {
    private FragmentP808Alarm target;

    @UiThread
    public FragmentP808Alarm_ViewBinding(FragmentP808Alarm target, View source) {
        this.target = target;

        // Throws if the layout has no view with this id or the view is of another type, so the
        // layout and the field type must agree.
        target.frg_file_browser_tab = Utils.findRequiredViewAsType(source, R.id.fragment1_tab_layout, "field 'frg_file_browser_tab'", SlidingTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.fragment1_vpager, "field 'mViewPager'", ViewPager.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        FragmentP808Alarm target = this.target;
        // Clearing target first makes a second unbind throw instead of repeating silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.frg_file_browser_tab = null;
        target.mViewPager = null;
    }
}
