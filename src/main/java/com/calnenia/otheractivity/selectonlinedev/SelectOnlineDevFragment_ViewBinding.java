/*
 * ButterKnife view binding for SelectOnlineDevFragment: it finds the filter text field and the
 * device recycler in the fragment's view and stores them in its fields; unbind clears them.
 */
package com.calnenia.otheractivity.selectonlinedev;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnenia.R;

public class SelectOnlineDevFragment_ViewBinding implements Unbinder {
  private SelectOnlineDevFragment target;

  @UiThread
  public SelectOnlineDevFragment_ViewBinding(SelectOnlineDevFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type.
    target.activity_device_ed = Utils.findRequiredViewAsType(source, R.id.activity_device_ed, "field 'activity_device_ed'", AutoCompleteTextView.class);
    target.fragment_device_list_all_recycler = Utils.findRequiredViewAsType(source, R.id.fragment_device_list_all_recycler, "field 'fragment_device_list_all_recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectOnlineDevFragment target = this.target;
    // Calling unbind twice throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activity_device_ed = null;
    target.fragment_device_list_all_recycler = null;
  }
}
