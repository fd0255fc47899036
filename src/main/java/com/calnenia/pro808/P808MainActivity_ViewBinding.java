/*
 * Connects P808MainActivity's annotated fields to views in a layout and wires click handling for
 * the five bottom rows. The constructor looks up each required view by id under the source view,
 * casts it to the field's type and assigns it. Each row gets its own listener object that holds
 * this binding and the activity. unbind reverses all of this exactly once, nulling every field and
 * detaching the listeners.
 */
package com.calnenia.pro808;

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

public class P808MainActivity_ViewBinding implements Unbinder {
	private P808MainActivity target;
	/**
	 * Row views are kept here so unbind can still detach their listeners after the activity's
	 * fields are cleared.
	 */
	private View bottomRow1View;
	private View bottomRow2View;
	private View bottomRow3View;
	private View bottomRow4View;
	private View bottomRow5View;

	@UiThread
	public P808MainActivity_ViewBinding(P808MainActivity target) {
		// Uses the whole window as the lookup root, so setContentView must already have run.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public P808MainActivity_ViewBinding(P808MainActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredViewAsType throws when the id is missing or the view has another type; the
		// quoted string names the field in that error.
		target.mViewPager = Utils.findRequiredViewAsType(source,
				R.id.am_viewpager, "field 'mViewPager'", ViewPager.class);
		target.imageButton1 = Utils.findRequiredViewAsType(source,
				R.id.am_bottom_img1, "field 'imageButton1'", ImageView.class);
		target.imageButton2 = Utils.findRequiredViewAsType(source,
				R.id.am_bottom_img2, "field 'imageButton2'", ImageView.class);
		target.imageButton3 = Utils.findRequiredViewAsType(source,
				R.id.am_bottom_img3, "field 'imageButton3'", ImageView.class);
		target.imageButton4 = Utils.findRequiredViewAsType(source,
				R.id.am_bottom_img4, "field 'imageButton4'", ImageView.class);
		target.imageButton5 = Utils.findRequiredViewAsType(source,
				R.id.am_bottom_img5, "field 'imageButton5'", ImageView.class);
		target.am_bottom_tv1 = Utils.findRequiredViewAsType(source,
				R.id.am_bottom_tv1, "field 'am_bottom_tv1'", TextView.class);
		target.am_bottom_tv2 = Utils.findRequiredViewAsType(source,
				R.id.am_bottom_tv2, "field 'am_bottom_tv2'", TextView.class);
		target.am_bottom_tv3 = Utils.findRequiredViewAsType(source,
				R.id.am_bottom_tv3, "field 'am_bottom_tv3'", TextView.class);
		target.am_bottom_tv4 = Utils.findRequiredViewAsType(source,
				R.id.am_bottom_tv4, "field 'am_bottom_tv4'", TextView.class);
		target.am_bottom_tv5 = Utils.findRequiredViewAsType(source,
				R.id.am_bottom_tv5, "field 'am_bottom_tv5'", TextView.class);
		// Each row is fetched as a plain View first, so the same reference can take a listener
		// after it has been cast for the field.
		view = Utils
				.findRequiredView(source, R.id.am_bottom_r1,
						"field 'am_bottom_r1' and method 'onImgBtnClicked'");
		target.am_bottom_r1 = Utils.castView(view, R.id.am_bottom_r1,
				"field 'am_bottom_r1'", LinearLayout.class);
		bottomRow1View = view;
		view.setOnClickListener(new RealVideoTabClickListener(this, target));

		view = Utils
				.findRequiredView(source, R.id.am_bottom_r2,
						"field 'am_bottom_r2' and method 'onImgBtnClicked'");
		target.am_bottom_r2 = Utils.castView(view, R.id.am_bottom_r2,
				"field 'am_bottom_r2'", LinearLayout.class);
		bottomRow2View = view;
		view.setOnClickListener(new AlarmTabClickListener(this, target));

		view = Utils
				.findRequiredView(source, R.id.am_bottom_r3,
						"field 'am_bottom_r3' and method 'onImgBtnClicked'");
		target.am_bottom_r3 = Utils.castView(view, R.id.am_bottom_r3,
				"field 'am_bottom_r3'", LinearLayout.class);
		bottomRow3View = view;
		view.setOnClickListener(new LocationTabClickListener(this, target));

		view = Utils
				.findRequiredView(source, R.id.am_bottom_r4,
						"field 'am_bottom_r4' and method 'onImgBtnClicked'");
		target.am_bottom_r4 = Utils.castView(view, R.id.am_bottom_r4,
				"field 'am_bottom_r4'", LinearLayout.class);
		bottomRow4View = view;
		view.setOnClickListener(new TrackTabClickListener(this, target));

		view = Utils
				.findRequiredView(source, R.id.am_bottom_r5,
						"field 'am_bottom_r5' and method 'onImgBtnClicked'");
		target.am_bottom_r5 = Utils.castView(view, R.id.am_bottom_r5,
				"field 'am_bottom_r5'", LinearLayout.class);
		bottomRow5View = view;
		view.setOnClickListener(new PlaybackTabClickListener(this, target));
	}

	@Override
	@CallSuper
	public void unbind() {
		P808MainActivity target = this.target;
		// A second unbind fails fast instead of quietly doing nothing.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		// Cleared before the fields, so the binding counts as released even if a later step
		// throws.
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

		// Dropping the listeners lets the row views let go of this binding and of the activity the
		// listeners reference.
		bottomRow1View.setOnClickListener(null);
		bottomRow1View = null;
		bottomRow2View.setOnClickListener(null);
		bottomRow2View = null;
		bottomRow3View.setOnClickListener(null);
		bottomRow3View = null;
		bottomRow4View.setOnClickListener(null);
		bottomRow4View = null;
		bottomRow5View.setOnClickListener(null);
		bottomRow5View = null;
	}
}
