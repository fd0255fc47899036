/*
 * Binds FragmentP808Tree's annotated fields and its OK click to the views in its layout, and
 * undoes both in unbind. The constructor looks up each required view by id and fails at once if
 * one is missing or of the wrong type. The OK view is kept so its click listener can be removed
 * later.
 */
package com.calnenia.pro808.otheractivity.devicelist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnenia.R;
import com.calnenia.widgets.FButton;

public class FragmentP808Tree_ViewBinding implements Unbinder {
  private FragmentP808Tree target;

  private View okView;

  @UiThread
  public FragmentP808Tree_ViewBinding(final FragmentP808Tree target, View source) {
    this.target = target;

    View view;
    target.alert_no_msg = Utils.findRequiredViewAsType(source, R.id.alert_no_msg, "field 'alert_no_msg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fragment_device_list_ok, "field 'fragment_device_list_ok' and method 'onOkClick'");
    target.fragment_device_list_ok = Utils.castView(view, R.id.fragment_device_list_ok, "field 'fragment_device_list_ok'", FButton.class);
    okView = view;
    // The debouncing listener ignores clicks that come too close together, so a quick double tap
    // calls onOkClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClick();
      }
    });
    target.fragment_device_list_all_recycler = Utils.findRequiredViewAsType(source, R.id.fragment_device_list_all_recycler, "field 'fragment_device_list_all_recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentP808Tree target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alert_no_msg = null;
    target.fragment_device_list_ok = null;
    target.fragment_device_list_all_recycler = null;

    okView.setOnClickListener(null);
    okView = null;
  }
}
