/*
 * Connects MsgP808DetailGmapActivity's tab strip, pager and WebView fields to its views, and
 * clears them again. Each view is looked up by id and must exist with the expected type; unbind
 * works once, then throws.
 */
package com.calnenia.pro808.otheractivity.warnmsgdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnenia.R;
import com.astuetz.PagerSlidingTabStrip;

public class MsgP808DetailGmapActivity_ViewBinding implements Unbinder {
    private MsgP808DetailGmapActivity target;

    @UiThread
    public MsgP808DetailGmapActivity_ViewBinding(MsgP808DetailGmapActivity target) {
        // Uses the window's decor view as the root, so the lookups search the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MsgP808DetailGmapActivity_ViewBinding(MsgP808DetailGmapActivity target, View source) {
        this.target = target;

        target.activity_msg_detail_tab_layout = Utils.findRequiredViewAsType(source, R.id.activity_msg_detail_tab_layout, "field 'activity_msg_detail_tab_layout'", PagerSlidingTabStrip.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.activity_msg_detail_vpager, "field 'mViewPager'", ViewPager.class);
        // The lookup goes by R.id.fragment2_webview even though the field is named
        // fragment3_webview; renaming either one must keep this pairing.
        target.fragment3_webview = Utils.findRequiredViewAsType(source, R.id.fragment2_webview, "field 'fragment3_webview'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MsgP808DetailGmapActivity target = this.target;
        if (target == null) {
            // Repeated unbind fails here instead of nulling the fields a second time.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is dropped before the fields are cleared, so any later call hits the check
        // above.
        this.target = null;

        target.activity_msg_detail_tab_layout = null;
        target.mViewPager = null;
        target.fragment3_webview = null;
    }
}
