/*
 * Wires FragmentTpl's search and ptz views to its onItemClicked method and later tears that wiring
 * down. The constructor looks up both views, which must exist in the given view tree, and attaches
 * a debounced listener to each. unbind clears those listeners and drops every reference to the
 * views and to the fragment.
 */
package com.calnenia.template;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnenia.R;

public class FragmentTpl_ViewBinding implements Unbinder {
  private FragmentTpl target;

  private View searchView;

  private View ptzView;

  @UiThread
  public FragmentTpl_ViewBinding(final FragmentTpl target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.main_frg0_search, "method 'onItemClicked'");
    searchView = view;
    view.setOnClickListener(new FragmentSearchClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.main_frg0_ptz, "method 'onItemClicked'");
    ptzView = view;
    view.setOnClickListener(new FragmentPtzClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentTpl target = this.target;
    // Nulling target first makes a second unbind fail here instead of touching views that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    searchView.setOnClickListener(null);
    searchView = null;
    ptzView.setOnClickListener(null);
    ptzView = null;
  }
}
