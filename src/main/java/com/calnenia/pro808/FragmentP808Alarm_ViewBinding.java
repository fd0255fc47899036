/*
 * Binds and unbinds the alarm fragment's tab strip and pager views by ID. The constructor finds
 * both in the inflated source view and fails if either is missing or of the wrong type; unbind
 * then sets them to null.
 */
package com.calnenia.pro808;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.calnenia.R;

public class FragmentP808Alarm_ViewBinding implements Unbinder {
    private FragmentP808Alarm target;

    @UiThread
    public FragmentP808Alarm_ViewBinding(FragmentP808Alarm target, View source) {
        this.target = target;
        target.frg_file_browser_tab = Utils.findRequiredViewAsType(source, R.id.fragment1_tab_layout, "field 'frg_file_browser_tab'", SlidingTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.fragment1_vpager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentP808Alarm target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields makes a second unbind hit the IllegalStateException
        // above instead of clearing again.
        this.target = null;
        target.frg_file_browser_tab = null;
        target.mViewPager = null;
    }
}
