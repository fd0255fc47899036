/*
 * Fills eight view fields of FragmentP808BaiduLocTrack from an inflated layout and clears them in
 * unbind. Every lookup is required, so a layout missing any of these ids throws
 * IllegalStateException while binding. No listeners are attached here, so unbind only nulls the
 * fields, and it may run only once.
 */
package com.calnenia.pro808;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.calnenia.R;

public class FragmentP808BaiduLocTrack_ViewBinding implements Unbinder {

    /**
     * Set until unbind; null afterwards marks the bindings as cleared, and a second unbind throws.
     */
    private FragmentP808BaiduLocTrack target;

    @UiThread
    public FragmentP808BaiduLocTrack_ViewBinding(FragmentP808BaiduLocTrack target, View source) {
        this.target = target;
        // Field and id names differ here: fragment2_amap_gps_map takes the view with id
        // fragment3_amap_gps_map, which must be a Baidu MapView.
        target.fragment2_amap_gps_map = Utils.findRequiredViewAsType(source, R.id.fragment3_amap_gps_map, "field 'fragment2_amap_gps_map'", MapView.class);
        target.fragment3_webview = Utils.findRequiredViewAsType(source, R.id.fragment3_webview, "field 'fragment3_webview'", WebView.class);
        target.main_frg3_change_map = Utils.findRequiredViewAsType(source, R.id.main_frg3_change_map, "field 'main_frg3_change_map'", ImageView.class);
        target.main_frg3_title = Utils.findRequiredViewAsType(source, R.id.main_frg3_title, "field 'main_frg3_title'", TextView.class);
        target.main_frg3_search = Utils.findRequiredViewAsType(source, R.id.main_frg3_search, "field 'main_frg3_search'", ImageView.class);
        target.main_frg3_marker_play = Utils.findRequiredViewAsType(source, R.id.main_frg3_marker_play, "field 'main_frg3_marker_play'", ImageView.class);
        target.main_frg3_marker_pause = Utils.findRequiredViewAsType(source, R.id.main_frg3_marker_pause, "field 'main_frg3_marker_pause'", ImageView.class);
        // The speed selector is bound under the plain field name spinner, from the play_speed id.
        target.spinner = Utils.findRequiredViewAsType(source, R.id.play_speed, "field 'spinner'", Spinner.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentP808BaiduLocTrack target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fragment2_amap_gps_map = null;
        target.fragment3_webview = null;
        target.main_frg3_change_map = null;
        target.main_frg3_title = null;
        target.main_frg3_search = null;
        target.main_frg3_marker_play = null;
        target.main_frg3_marker_pause = null;
        target.spinner = null;
    }
}
