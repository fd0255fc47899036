/*
 * Connects FragmentAlarm's two @BindView fields to views in its inflated layout and later
 * disconnects them. The constructor looks each id up under the given root view and assigns the
 * result to the fragment's field, failing when the id is absent or the view has another type.
 */
package com.calnenia.baseui.fragmentAlarm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.calnenia.R;

public class FragmentAlarm_ViewBinding implements Unbinder {
  private FragmentAlarm target;

  @UiThread
  public FragmentAlarm_ViewBinding(FragmentAlarm target, View source) {
    this.target = target;

    target.frg_file_browser_tab = Utils.findRequiredViewAsType(source, R.id.fragment1_tab_layout, "field 'frg_file_browser_tab'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.fragment1_vpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentAlarm target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frg_file_browser_tab = null;
    target.mViewPager = null;
  }
}
