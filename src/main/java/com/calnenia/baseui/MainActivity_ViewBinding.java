/*
 * Connects MainActivity's annotated fields and click handler to the views of its layout. The
 * constructor looks up each id in the given source view, casts it to the field's type and stores
 * it on the target, then gives each of the five bottom rows its own click listener built with this
 * binding and the target. unbind reverses this: it nulls every field on the target, removes the
 * row listeners and may succeed only once.
 */
package com.calnenia.baseui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnenia.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  private MainActivity target;

  /**
   * Row views are kept here so unbind can still detach their click listeners after the target's
   * fields are cleared.
   */
  private View rowView1;
  private View rowView2;
  private View rowView3;
  private View rowView4;
  private View rowView5;
  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when this runs.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredViewAsType throws when an id is absent or the view has another type, naming the
   * field in its message.
   */
  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.am_viewpager, "field 'mViewPager'", ViewPager.class);
    target.imageButton1 = Utils.findRequiredViewAsType(source, R.id.am_bottom_img1, "field 'imageButton1'", ImageView.class);
    target.imageButton2 = Utils.findRequiredViewAsType(source, R.id.am_bottom_img2, "field 'imageButton2'", ImageView.class);
    target.imageButton3 = Utils.findRequiredViewAsType(source, R.id.am_bottom_img3, "field 'imageButton3'", ImageView.class);
    target.imageButton4 = Utils.findRequiredViewAsType(source, R.id.am_bottom_img4, "field 'imageButton4'", ImageView.class);
    target.imageButton5 = Utils.findRequiredViewAsType(source, R.id.am_bottom_img5, "field 'imageButton5'", ImageView.class);
    target.am_bottom_tv1 = Utils.findRequiredViewAsType(source, R.id.am_bottom_tv1, "field 'am_bottom_tv1'", TextView.class);
    target.am_bottom_tv2 = Utils.findRequiredViewAsType(source, R.id.am_bottom_tv2, "field 'am_bottom_tv2'", TextView.class);
    target.am_bottom_tv3 = Utils.findRequiredViewAsType(source, R.id.am_bottom_tv3, "field 'am_bottom_tv3'", TextView.class);
    target.am_bottom_tv4 = Utils.findRequiredViewAsType(source, R.id.am_bottom_tv4, "field 'am_bottom_tv4'", TextView.class);
    target.am_bottom_tv5 = Utils.findRequiredViewAsType(source, R.id.am_bottom_tv5, "field 'am_bottom_tv5'", TextView.class);
    // Each row is fetched as a plain view first, since the same view serves both the field and the
    // click listener; castView then checks that it is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.am_bottom_r1, "field 'am_bottom_r1' and method 'onImgBtnClicked'");
    target.am_bottom_r1 = Utils.castView(view, R.id.am_bottom_r1, "field 'am_bottom_r1'", LinearLayout.class);
    this.rowView1 = view;
    view.setOnClickListener(new RealVideoTabClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.am_bottom_r2, "field 'am_bottom_r2' and method 'onImgBtnClicked'");
    target.am_bottom_r2 = Utils.castView(view, R.id.am_bottom_r2, "field 'am_bottom_r2'", LinearLayout.class);
    this.rowView2 = view;
    view.setOnClickListener(new AlarmTabClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.am_bottom_r3, "field 'am_bottom_r3' and method 'onImgBtnClicked'");
    target.am_bottom_r3 = Utils.castView(view, R.id.am_bottom_r3, "field 'am_bottom_r3'", LinearLayout.class);
    this.rowView3 = view;
    view.setOnClickListener(new LocationTabClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.am_bottom_r4, "field 'am_bottom_r4' and method 'onImgBtnClicked'");
    target.am_bottom_r4 = Utils.castView(view, R.id.am_bottom_r4, "field 'am_bottom_r4'", LinearLayout.class);
    this.rowView4 = view;
    view.setOnClickListener(new TrackTabClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.am_bottom_r5, "field 'am_bottom_r5' and method 'onImgBtnClicked'");
    target.am_bottom_r5 = Utils.castView(view, R.id.am_bottom_r5, "field 'am_bottom_r5'", LinearLayout.class);
    this.rowView5 = view;
    view.setOnClickListener(new PlaybackTabClickListener(this, target));
  }

  /**
   * A second call throws because target was nulled by the first; the fields are cleared before the
   * listeners are removed.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.imageButton1 = null;
    target.imageButton2 = null;
    target.imageButton3 = null;
    target.imageButton4 = null;
    target.imageButton5 = null;
    target.am_bottom_tv1 = null;
    target.am_bottom_tv2 = null;
    target.am_bottom_tv3 = null;
    target.am_bottom_tv4 = null;
    target.am_bottom_tv5 = null;
    target.am_bottom_r1 = null;
    target.am_bottom_r2 = null;
    target.am_bottom_r3 = null;
    target.am_bottom_r4 = null;
    target.am_bottom_r5 = null;

    // Each row's listener was built with the target, so clearing it stops the row from holding on
    // to that listener.
    rowView1.setOnClickListener(null);
    rowView1 = null;
    rowView2.setOnClickListener(null);
    rowView2 = null;
    rowView3.setOnClickListener(null);
    rowView3 = null;
    rowView4.setOnClickListener(null);
    rowView4 = null;
    rowView5.setOnClickListener(null);
    rowView5 = null;
  }
}
