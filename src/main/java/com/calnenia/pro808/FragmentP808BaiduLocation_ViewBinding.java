/*
 * Keeps the fragment from construction until unbind. unbind nulls the same nine fields and then
 * rejects a second call with IllegalStateException. Only a root-view constructor exists, so the
 * fragment binds against the view it inflated.
 */
package com.calnenia.pro808;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.calnenia.R;

/**
 * Binds the 808 location page's nine view fields from the inflated layout. Each lookup is
 * required, so a missing id fails during binding. The fragment sets its own click listeners.
 */
public class FragmentP808BaiduLocation_ViewBinding implements Unbinder {

    /**
     * Null means the bindings are already cleared.
     */
    private FragmentP808BaiduLocation target;

    @UiThread
    public FragmentP808BaiduLocation_ViewBinding(FragmentP808BaiduLocation target, View source) {
        this.target = target;
        // Field and id names differ: main_frg2_search takes the view with id
        // main_frg2_baidu_search.
        target.main_frg2_search = Utils.findRequiredViewAsType(source, R.id.main_frg2_baidu_search, "field 'main_frg2_search'", ImageView.class);
        target.am_bottom_add = Utils.findRequiredViewAsType(source, R.id.am_bottom_add, "field 'am_bottom_add'", Button.class);
        target.am_bottom_info = Utils.findRequiredViewAsType(source, R.id.am_bottom_info, "field 'am_bottom_info'", Button.class);
        target.loc_img_v = Utils.findRequiredViewAsType(source, R.id.loc_img_v, "field 'loc_img_v'", ImageView.class);
        target.loc_name_v = Utils.findRequiredViewAsType(source, R.id.loc_name_v, "field 'loc_name_v'", TextView.class);
        // The field main_frg3_baidu_change_map is bound to the settings button.
        target.main_frg3_baidu_change_map = Utils.findRequiredViewAsType(source, R.id.main_frg2_baidu_settings, "field 'main_frg3_baidu_change_map'", ImageView.class);
        // The map is Baidu's MapView from com.baidu.mapapi; any other view type under this id
        // fails the required lookup.
        target.fragment2_baidu_gps_map = Utils.findRequiredViewAsType(source, R.id.fragment2_baidu_gps_map, "field 'fragment2_baidu_gps_map'", MapView.class);
        target.am_point_add = Utils.findRequiredViewAsType(source, R.id.am_point_add, "field 'am_point_add'", ImageView.class);
        // The WebView is required too, so the layout must hold both it and the Baidu map.
        target.fragment2_baidu_webview = Utils.findRequiredViewAsType(source, R.id.fragment2_baidu_webview, "field 'fragment2_baidu_webview'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentP808BaiduLocation target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a repeated unbind throws.
        this.target = null;

        // The location listener checks fragment2_baidu_gps_map for null after unbinding.
        target.main_frg2_search = null;
        target.am_bottom_add = null;
        target.am_bottom_info = null;
        target.loc_img_v = null;
        target.loc_name_v = null;
        target.main_frg3_baidu_change_map = null;
        target.fragment2_baidu_gps_map = null;
        target.am_point_add = null;
        target.fragment2_baidu_webview = null;
    }
}
