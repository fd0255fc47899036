/*
 * Binds the real-time video fragment's views. The constructor looks up each required view in the
 * source layout by id and stores it into the fragment's fields. For clickable views it attaches a
 * per-view debounced listener that forwards to the fragment's onItemClicked, and keeps the view in
 * a private field of this binding. unbind must then be called once: it clears the fragment's view
 * fields, removes every listener and drops the kept views, and a second call throws. Everything
 * here touches views, so the constructor is marked for the UI thread.
 */
package com.calnenia.pro808;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.calnenia.R;
import com.calnenia.widgets.MorphGirdView;

/**
 * 实时视频视图
 */
public class FragmentP808RealVideo_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views; unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private FragmentP808RealVideo target;

  /**
   * These private view fields exist so unbind can later detach each listener. Search, close all,
   * ptz up, ptz right and zoom in get no field on the fragment, so these fields are their only
   * references.
   */
  private View ptzView;

  private View audioTalkView;

  private View audioChannelView;

  private View broadcastView;

  private View captureView;

  private View streamTypeView;

  private View zoomWopenView;

  private View ptzDownView;

  private View ptzLeftView;

  private View zoomOutView;

  private View zoomWcloseView;

  private View searchView;

  private View closeAllView;

  private View ptzUpView;

  private View ptzRightView;

  private View zoomInView;

  /**
   * A missing id or a view of the wrong class makes Utils throw, with the quoted text in the
   * message, so the layout must contain every id below with a matching type.
   */
  @UiThread
  public FragmentP808RealVideo_ViewBinding(final FragmentP808RealVideo target, View source) {
    this.target = target;

    // view is reused for each clickable element: it is fetched untyped, cast into the fragment
    // field, kept for unbind, and then given its listener.
    View view;
    target.main_frg0_title = Utils.findRequiredViewAsType(source, R.id.main_frg0_title, "field 'main_frg0_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.main_frg0_ptz, "field 'main_frg0_ptz' and method 'onItemClicked'");
    target.main_frg0_ptz = Utils.castView(view, R.id.main_frg0_ptz, "field 'main_frg0_ptz'", ImageView.class);
    ptzView = view;
    // Each view gets its own listener instance, but all of them call the same onItemClicked with
    // the clicked View, so the fragment tells controls apart by that View.
    view.setOnClickListener(new PtzClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.main_frg0_audio_talk, "field 'main_frg0_audio_talk' and method 'onItemClicked'");
    target.main_frg0_audio_talk = Utils.castView(view, R.id.main_frg0_audio_talk, "field 'main_frg0_audio_talk'", ImageView.class);
    audioTalkView = view;
    view.setOnClickListener(new AudioTalkClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.main_frg0_audio_channel, "field 'main_frg0_audio_channel' and method 'onItemClicked'");
    target.main_frg0_audio_channel = Utils.castView(view, R.id.main_frg0_audio_channel, "field 'main_frg0_audio_channel'", ImageView.class);
    audioChannelView = view;
    view.setOnClickListener(new AudioChannelClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.main_frg0_broadcast, "field 'main_frg0_broadcast' and method 'onItemClicked'");
    target.main_frg0_broadcast = Utils.castView(view, R.id.main_frg0_broadcast, "field 'main_frg0_broadcast'", ImageView.class);
    broadcastView = view;
    view.setOnClickListener(new BroadcastClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.main_frg0_capture, "field 'main_frg0_capture' and method 'onItemClicked'");
    target.main_frg0_capture = Utils.castView(view, R.id.main_frg0_capture, "field 'main_frg0_capture'", ImageView.class);
    captureView = view;
    view.setOnClickListener(new CaptureClickListener(this, target));
    // The field btn_stream is bound to the id stream_type; the quoted text names the field, not
    // the id.
    view = Utils.findRequiredView(source, R.id.stream_type, "field 'btn_stream' and method 'onItemClicked'");
    target.btn_stream = Utils.castView(view, R.id.stream_type, "field 'btn_stream'", Button.class);
    streamTypeView = view;
    view.setOnClickListener(new StreamTypeClickListener(this, target));
    target.fragment0_ptz_container = Utils.findRequiredViewAsType(source, R.id.fragment0_ptz_container, "field 'fragment0_ptz_container'", LinearLayout.class);
    target.fragment2_baidu_gps_map = Utils.findRequiredViewAsType(source, R.id.fragment2_baidu_gps_map, "field 'fragment2_baidu_gps_map'", MapView.class);
    // The field fragment3_baidu_webview is looked up by R.id.fragment2_baidu_webview. Renaming
    // either the field or the id must keep this pairing.
    target.fragment3_baidu_webview = Utils.findRequiredViewAsType(source, R.id.fragment2_baidu_webview, "field 'fragment3_baidu_webview'", WebView.class);
    view = Utils.findRequiredView(source, R.id.fragment0_ptz_zoom_wopen, "field 'fragment0PtzZoomWopen' and method 'onItemClicked'");
    target.fragment0PtzZoomWopen = Utils.castView(view, R.id.fragment0_ptz_zoom_wopen, "field 'fragment0PtzZoomWopen'", ImageView.class);
    zoomWopenView = view;
    view.setOnClickListener(new ZoomWopenClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.fragment0_ptz_down, "field 'fragment0PtzDown' and method 'onItemClicked'");
    target.fragment0PtzDown = Utils.castView(view, R.id.fragment0_ptz_down, "field 'fragment0PtzDown'", ImageView.class);
    ptzDownView = view;
    view.setOnClickListener(new PtzDownClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.fragment0_ptz_left, "field 'fragment0PtzLeft' and method 'onItemClicked'");
    target.fragment0PtzLeft = Utils.castView(view, R.id.fragment0_ptz_left, "field 'fragment0PtzLeft'", ImageView.class);
    ptzLeftView = view;
    view.setOnClickListener(new PtzLeftClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.fragment0_ptz_zoom_out, "field 'fragment0PtzZoomOut' and method 'onItemClicked'");
    target.fragment0PtzZoomOut = Utils.castView(view, R.id.fragment0_ptz_zoom_out, "field 'fragment0PtzZoomOut'", ImageView.class);
    zoomOutView = view;
    view.setOnClickListener(new ZoomOutClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.fragment0_ptz_zoom_wclose, "field 'fragment0PtzZoomWclose' and method 'onItemClicked'");
    target.fragment0PtzZoomWclose = Utils.castView(view, R.id.fragment0_ptz_zoom_wclose, "field 'fragment0PtzZoomWclose'", ImageView.class);
    zoomWcloseView = view;
    view.setOnClickListener(new ZoomWcloseClickListener(this, target));
    target.test_surface = Utils.findRequiredViewAsType(source, R.id.test_surface, "field 'test_surface'", SurfaceView.class);
    target.main_frg0_relative = Utils.findRequiredViewAsType(source, R.id.main_frg0_relative, "field 'main_frg0_relative'", MorphGirdView.class);
    // From here the views only receive click listeners and are not stored on the fragment, so the
    // untyped lookup without a cast is enough.
    view = Utils.findRequiredView(source, R.id.main_frg0_search, "method 'onItemClicked'");
    searchView = view;
    view.setOnClickListener(new SearchClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.main_frg0_close_all, "method 'onItemClicked'");
    closeAllView = view;
    view.setOnClickListener(new CloseAllClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.fragment0_ptz_up, "method 'onItemClicked'");
    ptzUpView = view;
    view.setOnClickListener(new PtzUpClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.fragment0_ptz_right, "method 'onItemClicked'");
    ptzRightView = view;
    view.setOnClickListener(new PtzRightClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.fragment0_ptz_zoom_in, "method 'onItemClicked'");
    zoomInView = view;
    view.setOnClickListener(new ZoomInClickListener(this, target));
  }

  /**
   * Call once, after the constructor. CallSuper requires any overriding subclass to call this
   * method.
   */
  @Override
  @CallSuper
  public void unbind() {
    FragmentP808RealVideo target = this.target;
    // On a second call target is already null, so this throws instead of dereferencing the cleared
    // view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the views be released while the fragment object
    // lives on. Fragment code must not use these fields after unbind.
    target.main_frg0_title = null;
    target.main_frg0_ptz = null;
    target.main_frg0_audio_talk = null;
    target.main_frg0_audio_channel = null;
    target.main_frg0_broadcast = null;
    target.main_frg0_capture = null;
    target.btn_stream = null;
    target.fragment0_ptz_container = null;
    target.fragment2_baidu_gps_map = null;
    target.fragment3_baidu_webview = null;
    target.fragment0PtzZoomWopen = null;
    target.fragment0PtzDown = null;
    target.fragment0PtzLeft = null;
    target.fragment0PtzZoomOut = null;
    target.fragment0PtzZoomWclose = null;
    target.test_surface = null;
    target.main_frg0_relative = null;

    // Each listener holds both the fragment and this binding. Removing the listener before nulling
    // the field breaks those links; nulling the field first would lose the only handle to the
    // view.
    ptzView.setOnClickListener(null);
    ptzView = null;
    audioTalkView.setOnClickListener(null);
    audioTalkView = null;
    audioChannelView.setOnClickListener(null);
    audioChannelView = null;
    broadcastView.setOnClickListener(null);
    broadcastView = null;
    captureView.setOnClickListener(null);
    captureView = null;
    streamTypeView.setOnClickListener(null);
    streamTypeView = null;
    zoomWopenView.setOnClickListener(null);
    zoomWopenView = null;
    ptzDownView.setOnClickListener(null);
    ptzDownView = null;
    ptzLeftView.setOnClickListener(null);
    ptzLeftView = null;
    zoomOutView.setOnClickListener(null);
    zoomOutView = null;
    zoomWcloseView.setOnClickListener(null);
    zoomWcloseView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    closeAllView.setOnClickListener(null);
    closeAllView = null;
    ptzUpView.setOnClickListener(null);
    ptzUpView = null;
    ptzRightView.setOnClickListener(null);
    ptzRightView = null;
    zoomInView.setOnClickListener(null);
    zoomInView = null;
  }
}
