/*
 * Connects SelectP808PlaybackActivity to its layout. It finds four labels and six clickable views
 * under a root view, stores the labels in the activity's fields, and gives each clickable view its
 * own listener that forwards to clickBtn. Lookups use the required-view helpers, so a missing or
 * wrongly typed view fails at bind time with the field or method name. unbind undoes all of this
 * once and throws on a second call.
 */
package com.calnenia.pro808.otheractivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnenia.R;

public class SelectP808PlaybackActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this serves as the guard against unbinding twice.
   */
  private SelectP808PlaybackActivity target;

  /**
   * The clickable views are kept only so unbind can remove their listeners.
   */
  private View viewSelectDev;

  private View viewSelectChannel;

  private View viewSelectStartTime;

  private View viewSelectEndTime;

  private View viewSelectReset;

  private View viewSelectSearch;

  @UiThread
  public SelectP808PlaybackActivity_ViewBinding(SelectP808PlaybackActivity target) {
    // With only the activity given, the root is its window's decor view, so ids anywhere in the
    // window are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectP808PlaybackActivity_ViewBinding(final SelectP808PlaybackActivity target,
      View source) {
    this.target = target;

    View view;
    // The quoted text names the field in the error raised when the view is missing or not a
    // TextView.
    target.activity_select_playback_tv1 = Utils.findRequiredViewAsType(source, R.id.fragment4_tv_dev, "field 'activity_select_playback_tv1'", TextView.class);
    target.activity_select_playback_tv2 = Utils.findRequiredViewAsType(source, R.id.fragment4_tv_channel, "field 'activity_select_playback_tv2'", TextView.class);
    target.activity_select_playback_tv3 = Utils.findRequiredViewAsType(source, R.id.fragment4_tv_start_time, "field 'activity_select_playback_tv3'", TextView.class);
    target.activity_select_playback_tv4 = Utils.findRequiredViewAsType(source, R.id.fragment4_tv_end_time, "field 'activity_select_playback_tv4'", TextView.class);
    // Each clickable view gets its own listener class, but all of them call clickBtn, which tells
    // them apart by id.
    view = Utils.findRequiredView(source, R.id.fragment4_select_dev, "method 'clickBtn'");
    viewSelectDev = view;
    view.setOnClickListener(new SelectDevClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.fragment4_select_channel, "method 'clickBtn'");
    viewSelectChannel = view;
    view.setOnClickListener(new SelectChannelClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.fragment4_select_start_time, "method 'clickBtn'");
    viewSelectStartTime = view;
    view.setOnClickListener(new SelectStartTimeClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.fragment4_select_end_time, "method 'clickBtn'");
    viewSelectEndTime = view;
    view.setOnClickListener(new SelectEndTimeClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.fragment4_select_reset, "method 'clickBtn'");
    viewSelectReset = view;
    view.setOnClickListener(new SelectResetClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.fragment4_select_search, "method 'clickBtn'");
    viewSelectSearch = view;
    view.setOnClickListener(new SelectSearchClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectP808PlaybackActivity target = this.target;
    // A second call throws instead of clearing things again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the guard is set before the activity's fields are nulled.
    this.target = null;

    target.activity_select_playback_tv1 = null;
    target.activity_select_playback_tv2 = null;
    target.activity_select_playback_tv3 = null;
    target.activity_select_playback_tv4 = null;

    // Detaching the listeners stops these views from reaching the activity after unbinding.
    viewSelectDev.setOnClickListener(null);
    viewSelectDev = null;
    viewSelectChannel.setOnClickListener(null);
    viewSelectChannel = null;
    viewSelectStartTime.setOnClickListener(null);
    viewSelectStartTime = null;
    viewSelectEndTime.setOnClickListener(null);
    viewSelectEndTime = null;
    viewSelectReset.setOnClickListener(null);
    viewSelectReset = null;
    viewSelectSearch.setOnClickListener(null);
    viewSelectSearch = null;
  }
}
