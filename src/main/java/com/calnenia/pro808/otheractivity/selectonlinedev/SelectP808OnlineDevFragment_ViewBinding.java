/*
 * Binds and releases the search box and device RecyclerView of SelectP808OnlineDevFragment. The
 * constructor looks both views up by id in the inflated layout, and unbind clears them so the
 * fragment stops holding destroyed views.
 */
package com.calnenia.pro808.otheractivity.selectonlinedev;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnenia.R;

public class SelectP808OnlineDevFragment_ViewBinding implements Unbinder {
  private SelectP808OnlineDevFragment target;

  @UiThread
  public SelectP808OnlineDevFragment_ViewBinding(SelectP808OnlineDevFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, naming the field in the message.
    target.activity_device_ed = Utils.findRequiredViewAsType(source, R.id.activity_device_ed, "field 'activity_device_ed'", AutoCompleteTextView.class);
    target.fragment_device_list_all_recycler = Utils.findRequiredViewAsType(source, R.id.fragment_device_list_all_recycler, "field 'fragment_device_list_all_recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectP808OnlineDevFragment target = this.target;
    // Guards against a second unbind: target is cleared on the first call, so a repeat throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activity_device_ed = null;
    target.fragment_device_list_all_recycler = null;
  }
}
