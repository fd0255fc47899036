/*
 * Draws its children turned by a quarter-turn count kept in rotation: setViewRotation sets the
 * count and requests layout, onMeasure swaps the axes for sideways turns, and dispatchDraw
 * transforms the canvas before the children draw.
 */
package com.calnenia.clustering.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that draws its content turned by a multiple of 90 degrees; at 90 and 270 the
 * width and height are swapped.
 */
public class RotationLayout extends FrameLayout {
    /**
     * Quarter turns clockwise as set by setViewRotation; 0 until it is called.
     */
    private int rotation;

    public RotationLayout(Context context) {
        super(context);
    }

    public RotationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotationLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sideways, the children are measured with the offered width and height exchanged, then
        // the result is swapped back so the parent gets upright sizes.
        if (rotation == 1 || rotation == 3) {
            super.onMeasure(heightMeasureSpec, widthMeasureSpec);
            setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * @param degrees the rotation in degrees, a multiple of 90
     */
    public void setViewRotation(int degrees) {
        // Example: -90 gives (270 % 360) / 90 = 3, and 135 gives 495 % 360 = 135, then 135 / 90 =
        // 1.
        rotation = ((degrees + 360) % 360) / 90;
        requestLayout();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (rotation == 0) {
            super.dispatchDraw(canvas);
            return;
        }
        if (rotation == 1) {
            // Translating then rotating maps a child point (x, y) to (width - y, x).
            canvas.translate(getWidth(), 0);
            canvas.rotate(90);
        } else if (rotation == 2) {
            canvas.rotate(180, getWidth() / 2f, getHeight() / 2f);
        } else {
            canvas.translate(0, getHeight());
            canvas.rotate(270);
        }
        super.dispatchDraw(canvas);
    }
}
