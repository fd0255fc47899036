/*
 * Connects FragmentOnline's annotated fields to views in its layout and sends clicks on the OK
 * button through OnlineOkClickListener. The constructor looks up each required view and fails if
 * one is missing or of the wrong type. unbind clears the fields and the click listener, and a
 * second call throws IllegalStateException.
 */
package com.calnenia.otheractivity.devicelist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnenia.R;
import com.calnenia.widgets.FButton;

public class FragmentOnline_ViewBinding implements Unbinder {
  private FragmentOnline target;

  private View viewOk;

  @UiThread
  public FragmentOnline_ViewBinding(final FragmentOnline target, View source) {
    this.target = target;

    View view;
    target.alert_no_msg = Utils.findRequiredViewAsType(source, R.id.alert_no_msg, "field 'alert_no_msg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fragment_device_list_ok, "field 'fragment_device_list_ok' and method 'onOkClick'");
    target.fragment_device_list_ok = Utils.castView(view, R.id.fragment_device_list_ok, "field 'fragment_device_list_ok'", FButton.class);
    // Kept so that unbind can remove the click listener from the same view.
    viewOk = view;
    view.setOnClickListener(new OnlineOkClickListener(this,target));
    target.fragment_device_list_all_recycler = Utils.findRequiredViewAsType(source, R.id.fragment_device_list_all_recycler, "field 'fragment_device_list_all_recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentOnline target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind is caught by the null check.
    this.target = null;

    target.alert_no_msg = null;
    target.fragment_device_list_ok = null;
    target.fragment_device_list_all_recycler = null;

    viewOk.setOnClickListener(null);
    viewOk = null;
  }
}
