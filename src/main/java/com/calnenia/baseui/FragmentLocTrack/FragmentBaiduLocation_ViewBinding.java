/*
 * Binds four views from the inflated layout to the fragment's fields by resource id and clears
 * them again on unbind; ButterKnife.bind in onCreateView creates this binding and onDestroyView
 * calls unbind.
 */
package com.calnenia.baseui.FragmentLocTrack;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.calnenia.R;

public class FragmentBaiduLocation_ViewBinding implements Unbinder {
  private FragmentBaiduLocation target;

  @UiThread
  public FragmentBaiduLocation_ViewBinding(FragmentBaiduLocation target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when a view is missing or of another
    // type, so the layout must contain all four.
    target.fragment2_baidu_gps_map = Utils.findRequiredViewAsType(source, R.id.fragment2_baidu_gps_map, "field 'fragment2_baidu_gps_map'", MapView.class);
    target.fragment3_baidu_webview = Utils.findRequiredViewAsType(source, R.id.fragment2_baidu_webview, "field 'fragment3_baidu_webview'", WebView.class);
    target.main_frg3_baidu_change_map = Utils.findRequiredViewAsType(source, R.id.main_frg2_baidu_settings, "field 'main_frg3_baidu_change_map'", ImageView.class);
    target.main_frg2_search = Utils.findRequiredViewAsType(source, R.id.main_frg2_baidu_search, "field 'main_frg2_search'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentBaiduLocation target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragment2_baidu_gps_map = null;
    target.fragment3_baidu_webview = null;
    target.main_frg3_baidu_change_map = null;
    target.main_frg2_search = null;
  }
}
