/*
 * Binds the activity's tab strip, pager and WebView fields to the views with matching ids, and
 * nulls them on unbind. The one-argument constructor searches the window's decor view, so it
 * succeeds only after setContentView has placed the layout.
 */
package com.calnenia.otheractivity.warnmsgdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnenia.R;
import com.astuetz.PagerSlidingTabStrip;

public class MsgDetailGmapActivity_ViewBinding implements Unbinder {
  private MsgDetailGmapActivity target;

  @UiThread
  public MsgDetailGmapActivity_ViewBinding(MsgDetailGmapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MsgDetailGmapActivity_ViewBinding(MsgDetailGmapActivity target, View source) {
    this.target = target;

    target.activity_msg_detail_tab_layout = Utils.findRequiredViewAsType(source, R.id.activity_msg_detail_tab_layout, "field 'activity_msg_detail_tab_layout'", PagerSlidingTabStrip.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.activity_msg_detail_vpager, "field 'mViewPager'", ViewPager.class);
    target.fragment3_webview = Utils.findRequiredViewAsType(source, R.id.fragment2_webview, "field 'fragment3_webview'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgDetailGmapActivity target = this.target;
    // Lets unbind run once per binding: the target is cleared next, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activity_msg_detail_tab_layout = null;
    target.mViewPager = null;
    target.fragment3_webview = null;
  }
}
