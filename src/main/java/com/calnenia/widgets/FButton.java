/*
 * Draws a flat button whose background is two stacked rounded rectangles: a face in the button
 * color over a shadow strip. While a finger is down, the face sinks by the shadow height. Colors,
 * radius, shadow height and paddings start from resources and may be overridden by XML attributes.
 * updateBackground turns them into a resting and a pressed LayerDrawable. The view is its own
 * touch listener and swaps between those two drawables and two padding sets as touch events
 * arrive, and each setter rebuilds them after storing its value.
 */
package com.calnenia.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.calnenia.R;

public class FButton extends Button implements View.OnTouchListener {

	private int buttonColor;
	/**
	 * Null until updateBackground first runs; applyBackground ignores null, so touches before that
	 * leave the background as it was.
	 */
	private Drawable pressedDrawable;
	private Drawable restDrawable;
	/**
	 * Derived from buttonColor by updateBackground unless shadowColorSet is true; the disabled
	 * branch there overwrites it with a desaturated color.
	 */
	private int shadowColor;
	/**
	 * Pixel height by which the face is raised above the shadow; it is also added to the top and
	 * bottom padding.
	 */
	private int shadowHeight;
	private int cornerRadius;
	/**
	 * Base paddings without the shadow; updateBackground and onTouch add shadowHeight to them
	 * before calling setPadding.
	 */
	private int paddingLeft;
	private int paddingRight;
	private int paddingTop;
	private int paddingBottom;

	private boolean shadowEnabled = true;
	/**
	 * Once true, updateBackground stops deriving shadowColor from buttonColor; set by the
	 * shadowColor attribute and by setShadowColor.
	 */
	boolean shadowColorSet = false;

	/**
	 * Without attributes the paddings stay 0, and no drawables exist until a setter or
	 * updateBackground runs, since onFinishInflate is only invoked after inflation from XML.
	 */
	public FButton(Context context) {
		super(context);
		initDefaults();
		setOnTouchListener(this);
	}

	public FButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Defaults are loaded first so readAttributes only overrides the values the XML actually
		// sets.
		initDefaults();
		readAttributes(context, attrs);
		setOnTouchListener(this);
	}

	public FButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initDefaults();
		readAttributes(context, attrs);
		setOnTouchListener(this);
	}

	/**
	 * The loop visits only attributes present in the XML, comparing indices within
	 * R.styleable.FButton, so absent ones keep their initDefaults values. Two further lookups read
	 * the left/right and top/bottom paddings, and indices 0 and 1 follow the order of each int
	 * array passed in.
	 */
	private void readAttributes(Context context, AttributeSet attrs) {
		@SuppressLint("ResourceAsColor") TypedArray a = context
				.obtainStyledAttributes(attrs, R.styleable.FButton);
		if (null == a) {
			return;
		}
		for (int i = 0; i < a.getIndexCount(); i++) {
			int attr = a.getIndex(i);
			if (attr == 3) { // shadowEnabled
				this.shadowEnabled = a.getBoolean(attr, true);
			} else if (attr == 0) { // buttonColor
				this.buttonColor = a.getColor(attr, getResources().getColor(
						R.color.fbutton_default_color));
			} else if (attr == 2) { // shadowColor
				this.shadowColor = a.getColor(attr, getResources().getColor(
						R.color.fbutton_default_shadow_color));
				shadowColorSet = true;
			} else if (attr == 4) { // shadowHeight
				this.shadowHeight = (int) a
						.getDimensionPixelSize(
								attr,
								R.dimen.fbutton_default_shadow_height);
			} else if (attr == 1) { // cornerRadius
				this.cornerRadius = (int) a
						.getDimensionPixelSize(attr,
								R.dimen.fbutton_default_conner_radius);
			}
		}
		a.recycle();
		a = context.obtainStyledAttributes(attrs,
				new int[] {android.R.attr.paddingLeft,
						android.R.attr.paddingRight});
		if (null == a) {
			return;
		}
		paddingLeft = a.getDimensionPixelSize(0, 0);
		paddingRight = a.getDimensionPixelSize(1, 0);
		a.recycle();
		a = context.obtainStyledAttributes(attrs, new int[] {
				android.R.attr.paddingTop, android.R.attr.paddingBottom });
		if (null == a) {
			return;
		}
		paddingTop = a.getDimensionPixelSize(0, 0);
		paddingBottom = a.getDimensionPixelSize(1, 0);
		a.recycle();
	}

	/**
	 * With no Resources only shadowEnabled is set, leaving colors and sizes at 0.
	 */
	private void initDefaults() {
		shadowEnabled = true;
		Resources res = getResources();
		if (null == res) {
			return;
		}
		buttonColor = res.getColor(R.color.fbutton_default_color);
		shadowColor = res.getColor(R.color.fbutton_default_shadow_color);
		shadowHeight = res.getDimensionPixelSize(
				R.dimen.fbutton_default_shadow_height);
		cornerRadius = res.getDimensionPixelSize(
				R.dimen.fbutton_default_conner_radius);
	}

	/**
	 * Null is ignored so onTouch can run before any drawable is built; setBackground exists only
	 * from API 16, hence the older call for earlier versions.
	 */
	private void applyBackground(Drawable drawable) {
		if (null == drawable) {
			return;
		}
		if (Build.VERSION.SDK_INT >= 16) {
			setBackground(drawable);
		} else {
			setBackgroundDrawable(drawable);
		}
	}

	/**
	 * The shadow color keeps buttonColor's alpha, hue and saturation and scales its HSV value by
	 * 0.8, e.g. a value of 1.0 becomes 0.8.
	 */
	public void updateBackground() {
		int alpha = Color.alpha(buttonColor);
		float[] hsv = new float[3];
		Color.colorToHSV(buttonColor, hsv);
		hsv[2] *= 0.8f;
		if (!shadowColorSet) {
			shadowColor = Color.HSVToColor(alpha, hsv);
		}
		if (isEnabled()) {
			// Resting shows the face over a shadow strip of shadowHeight at the bottom; pressed
			// shows only a buttonColor rectangle moved down by shadowHeight, so the face looks
			// sunk.
			if (shadowEnabled) {
				pressedDrawable = createLayerDrawable(cornerRadius, 0,
						buttonColor);
				restDrawable = createLayerDrawable(cornerRadius, buttonColor,
						shadowColor);
			} else {
				// Without shadow the height is zeroed, so the paddings gain nothing and pressing
				// only switches to the darker shadowColor.
				shadowHeight = 0;
				pressedDrawable = createLayerDrawable(cornerRadius,
						shadowColor, 0);
				restDrawable = createLayerDrawable(cornerRadius, buttonColor, 0);
			}
		} else {
			// hsv is rebuilt from buttonColor, dropping the 0.8 brightness scaling, then
			// saturation is quartered, e.g. 0.8 becomes 0.2; both states use this one color.
			Color.colorToHSV(buttonColor, hsv);
			hsv[1] *= 0.25f;
			shadowColor = Color.HSVToColor(alpha, hsv);
			pressedDrawable = createLayerDrawable(cornerRadius, shadowColor, 0);
			restDrawable = createLayerDrawable(cornerRadius, shadowColor, 0);
		}
		applyBackground(restDrawable);
		// Top and bottom paddings both gain shadowHeight, keeping the text clear of the shadow
		// strip; onTouch restores this same padding on release.
		setPadding(paddingLeft, paddingTop + shadowHeight, paddingRight,
				paddingBottom + shadowHeight);
	}

	/**
	 * Layer 0 is the shadow and layer 1 the face, so the face is drawn on top. The face is always
	 * inset by shadowHeight at the bottom. The shadow fills the whole view when shadows are
	 * enabled and the face color is nonzero; otherwise it is inset by shadowHeight at the top. The
	 * parameters shadow the fields with the same names.
	 */
	private LayerDrawable createLayerDrawable(int cornerRadius,
			int buttonColor, int shadowColor) {
		float[] outerR = new float[] { cornerRadius, cornerRadius,
				cornerRadius, cornerRadius, cornerRadius, cornerRadius,
				cornerRadius, cornerRadius };
		RoundRectShape r = new RoundRectShape(outerR, null, null);
		ShapeDrawable topShape = new ShapeDrawable(r);
		topShape.getPaint().setColor(buttonColor);
		r = new RoundRectShape(outerR, null, null);
		ShapeDrawable bottomShape = new ShapeDrawable(r);
		bottomShape.getPaint().setColor(shadowColor);
		Drawable[] drawables = new Drawable[2];
		drawables[0] = bottomShape;
		drawables[1] = topShape;
		LayerDrawable layerDrawable = new LayerDrawable(drawables);
		if (shadowEnabled && buttonColor != 0) {
			layerDrawable.setLayerInset(0, 0, 0, 0, 0);
		} else {
			layerDrawable.setLayerInset(0, 0, shadowHeight, 0, 0);
		}
		layerDrawable.setLayerInset(1, 0, 0, 0, shadowHeight);
		return layerDrawable;
	}

	public int getButtonColor() {
		return buttonColor;
	}

	public int getCornerRadius() {
		return cornerRadius;
	}

	/**
	 * Overrides TextView's getter, so callers get the button's shadow color rather than the text
	 * shadow color.
	 */
	@Override
	public int getShadowColor() {
		return shadowColor;
	}

	public int getShadowHeight() {
		return shadowHeight;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		updateBackground();
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN :
				applyBackground(pressedDrawable);
				// Bottom padding loses shadowHeight while the top keeps it, so the content area
				// grows downward and the text shifts down with the face.
				setPadding(paddingLeft, paddingTop + shadowHeight, paddingRight,
						paddingBottom);
				break;
			case MotionEvent.ACTION_UP :
			case MotionEvent.ACTION_CANCEL :
			case MotionEvent.ACTION_OUTSIDE :
				applyBackground(restDrawable);
				setPadding(paddingLeft, paddingTop + shadowHeight, paddingRight,
						paddingBottom + shadowHeight);
				break;
			case MotionEvent.ACTION_MOVE :
				// Returns to the resting look only when the finger point, shifted both
				// 3*shadowHeight down and up, is outside the visible rect. With shadowHeight 4, y
				// = -10 shifts to 2, which is inside, so the button stays pressed; y = -15 gives
				// -3 and -27 and releases it. Moving back in does not press it again.
				Rect rect = new Rect();
				view.getLocalVisibleRect(rect);
				if (!rect.contains((int) motionEvent.getX(), (int) motionEvent.getY() + shadowHeight * 3)
						&& !rect.contains((int) motionEvent.getX(), (int) motionEvent.getY() - shadowHeight * 3)) {
					applyBackground(restDrawable);
					setPadding(paddingLeft, paddingTop + shadowHeight,
							paddingRight, paddingBottom + shadowHeight);
				}
				break;
			default :
				break;
		}
		return false;
	}

	public void setButtonColor(int buttonColor) {
		this.buttonColor = buttonColor;
		updateBackground();
	}

	public void setCornerRadius(int cornerRadius) {
		this.cornerRadius = cornerRadius;
		updateBackground();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		updateBackground();
	}

	public void setShadowColor(int shadowColor) {
		this.shadowColor = shadowColor;
		shadowColorSet = true;
		updateBackground();
	}

	/**
	 * shadowHeight is zeroed whether shadows are being enabled or disabled.
	 */
	public void setShadowEnabled(boolean shadowEnabled) {
		this.shadowEnabled = shadowEnabled;
		setShadowHeight(0);
		updateBackground();
	}

	public void setShadowHeight(int shadowHeight) {
		this.shadowHeight = shadowHeight;
		updateBackground();
	}

	/**
	 * Use this instead of setPadding: updateBackground and onTouch overwrite the view padding from
	 * these fields plus shadowHeight.
	 */
	public void setPaddings(int left, int top, int right, int bottom) {
		paddingLeft = left;
		paddingRight = right;
		paddingTop = top;
		paddingBottom = bottom;
		updateBackground();
	}

	public boolean isShadowEnabled() {
		return shadowEnabled;
	}
}
