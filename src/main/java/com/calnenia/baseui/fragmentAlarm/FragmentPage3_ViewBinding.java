/*
 * Connects FragmentPage3's alert_no_msg and fragment_page3_recycler fields to views in its
 * inflated layout and later disconnects them. The constructor looks each id up under the given
 * root and assigns it, failing when the id is absent or the view has another type.
 */
package com.calnenia.baseui.fragmentAlarm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnenia.R;

public class FragmentPage3_ViewBinding implements Unbinder {
  private FragmentPage3 target;

  @UiThread
  public FragmentPage3_ViewBinding(FragmentPage3 target, View source) {
    this.target = target;

    target.alert_no_msg = Utils.findRequiredViewAsType(source, R.id.alert_no_msg, "field 'alert_no_msg'", TextView.class);
    target.fragment_page3_recycler = Utils.findRequiredViewAsType(source, R.id.fragment_page3_recycler, "field 'fragment_page3_recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentPage3 target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alert_no_msg = null;
    target.fragment_page3_recycler = null;
  }
}
