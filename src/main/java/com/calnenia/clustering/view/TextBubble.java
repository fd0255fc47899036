/*
 * Renders a bubble view, by default a TextView inside a rotation layout, into a transparent bitmap
 * that can be turned in quarter turns, and reports the anchor that matches the turned image. Every
 * setter changes the one shared view tree, so the next setText or render reflects all of them.
 * setRotation feeds both render and the anchor getters, so it should be set before either is read.
 */
package com.calnenia.clustering.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnenia.R;

public class TextBubble {
    public static final int STYLE_1 = 1;

    public static final int STYLE_2 = 2;

    public static final int STYLE_3 = 3;

    public static final int STYLE_4 = 4;

    public static final int STYLE_5 = 5;

    public static final int STYLE_6 = 6;

    public static final int STYLE_7 = 7;
    private final Context context;
    private View contentView;
    private ViewGroup bubbleContainer;
    private RotationLayout rotationLayout;
    /**
     * Clockwise quarter turns, 0 to 3 after a normal setRotation call, read by both render and
     * computeAnchor.
     */
    private int rotation;

    /**
     * 用于渲染文本内容的视图。
     */
    private TextView textView;

    /**
     * 锚点水平方向的比例。
     */
    private float anchorX = 0.5F;

    /**
     * 锚点垂直方向的比例。
     */
    private float anchorY = 1;

    public TextBubble(Context context) {
        this.context = context;

        bubbleContainer = (ViewGroup) LayoutInflater.from(this.context).inflate(R.layout.text_bubble, null);
        rotationLayout = (RotationLayout) bubbleContainer.getChildAt(0);
        contentView = textView = (TextView) rotationLayout.findViewById(R.id.text);

        setColorScheme(STYLE_1);
    }

    /**
     * 设置该气泡的内容的文本。
     */
    public Bitmap setText(String text) {
        if (textView != null)
            textView.setText(text);

        // Re-renders even when there is no TextView, in which case the bitmap shows the current
        // content unchanged.
        return render();
    }

    /**
     * Sets the rotation of the bubble in degrees clockwise.
     */
    public void setRotation(int rotation) {
        // Degrees are reduced to quarter turns: -90 gives 270 and then 3, 45 gives 0, and 450
        // gives 90 and then 1. Below -360 the remainder stays negative, so -450 gives -1, which
        // render draws like 270 and computeAnchor rejects with IllegalStateException.
        this.rotation = ((rotation + 360) % 360) / 90;
    }

    public Bitmap render() {
        final int unspecified = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        bubbleContainer.measure(unspecified, unspecified);

        int measuredWidth = bubbleContainer.getMeasuredWidth();
        int measuredHeight = bubbleContainer.getMeasuredHeight();

        bubbleContainer.layout(0, 0, measuredWidth, measuredHeight);

        // A quarter or three-quarter turn swaps the bitmap's sides so the turned bubble fits, e.g.
        // a 100 by 40 bubble needs a 40 by 100 bitmap.
        if (rotation == 1 || rotation == 3) {
            measuredWidth = bubbleContainer.getMeasuredHeight();
            measuredHeight = bubbleContainer.getMeasuredWidth();
        }

        final Bitmap bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0x00000000);

        final Canvas canvas = new Canvas(bitmap);

        switch (rotation) {
            case 0:
                break;
            case 1:
                // Translating by the bitmap width before the 90 degree turn brings the drawing
                // back inside the bitmap; the 270 case does the same with the height.
                canvas.translate(measuredWidth, 0);
                canvas.rotate(90);
                break;
            case 2:
                canvas.rotate(180, measuredWidth / 2, measuredHeight / 2);
                break;
            default:
                canvas.translate(0, measuredHeight);
                canvas.rotate(270);
        }

        bubbleContainer.draw(canvas);
        return bitmap;
    }

    /**
     * Sets a style resource id to apply to the text.
     */
    public void setTextAppearanceRes(int textAppearanceId) {
        setTextAppearance(context, textAppearanceId);
    }

    public float getAnchorY() {
        // The arguments are swapped relative to getAnchorX so one table serves both axes. With the
        // default anchor 0.5, 1 and one quarter turn, X becomes 1 - 1 = 0 and Y becomes 1 - 0.5 =
        // 0.5, so bottom-centre becomes left-middle.
        return computeAnchor(anchorY, anchorX);
    }

    /**
     * 设置自定义视图气泡的方式。
     */
    public void setContentView(View view) {
        rotationLayout.removeAllViews();
        rotationLayout.addView(view);
        contentView = view;

        View v = rotationLayout.findViewById(R.id.text);
        // If the new view has no TextView with that id, textView becomes null and setText and the
        // appearance setters leave the text alone.
        textView = (v instanceof TextView) ? (TextView) v : null;
    }

    public void setAngle(int rotation) {
        // Passed straight to the rotation layout and separate from the rotation field used by
        // render and the anchors.
        rotationLayout.setViewRotation(rotation);
    }

    public float getAnchorX() {
        return computeAnchor(anchorX, anchorY);
    }

    private float computeAnchor(float anchorU, float anchorV) {
        switch (rotation) {
            case 0:
                return anchorU;
            case 1:
                return 1 - anchorV;
            case 2:
                return 1 - anchorU;
            case 3:
                return anchorV;
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Sets a style to apply to the text.
     */
    public void setTextAppearance(Context context, int resid) {
        if (textView != null)
            textView.setTextAppearance(context, resid);
    }

    /**
     * Sets the background drawable
     */
    public void setBubbleBackground(Drawable backgroundDrawable) {
        bubbleContainer.setBackgroundDrawable(backgroundDrawable);

        if (backgroundDrawable != null) {
            final Rect paddingRect = new Rect();
            // The drawable's own padding becomes the container padding so the content stays inside
            // the background's border.
            backgroundDrawable.getPadding(paddingRect);
            bubbleContainer.setPadding(paddingRect.left, paddingRect.top, paddingRect.right, paddingRect.bottom);
        } else {
            bubbleContainer.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * 设置气泡的颜色方案。
     */
    public void setColorScheme(int colorScheme) {
        setTextAppearance(context, themeForLevel(colorScheme));
    }

    /**
     * 设置边框的内容气泡在指定尺寸。
     */
    public void setContentPadding(int left, int top, int right, int bottom) {
        contentView.setPadding(left, top, right, bottom);
    }

    private static int colorForLevel(int level) {
        switch (level) {
            case STYLE_3:
                return 0xffcc0000;
            case STYLE_4:
                return 0xff0099cc;
            case STYLE_5:
                return 0xff669900;
            case STYLE_6:
                return 0xff9933cc;
            case STYLE_7:
                return 0xffff8800;
            default:
                return Color.WHITE;
        }
    }

    private static int themeForLevel(int level) {
        switch (level) {
            case STYLE_3:
            case STYLE_4:
            case STYLE_5:
            case STYLE_6:
            case STYLE_7:
                // Schemes 3 to 7 get the light text appearance; 1, 2 and any other value fall to
                // the dark one, which the constructor applies through STYLE_1.
                return R.style.Bubble_TextAppearance_Light;

            default:
                return R.style.Bubble_TextAppearance_Dark;
        }
    }
}
