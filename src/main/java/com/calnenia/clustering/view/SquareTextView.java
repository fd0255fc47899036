/*
 * TextView that measures itself as a square whose side is the larger of its natural width and
 * height, then shifts its drawing by half the added space so the content sits centred in the
 * square.
 */
package com.calnenia.clustering.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 描述：自定义TextView
 */
public class SquareTextView extends TextView {

    private int offsetY = 0;
    private int offsetX = 0;

    public SquareTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareTextView(Context context) {
        super(context);
    }

    @Override
    public void draw(Canvas canvas) {
        // The offsets come from the most recent onMeasure; integer halving drops an odd pixel, so
        // an offset of 5 moves the content by 2.
        canvas.translate(offsetX / 2, offsetY / 2);
        super.draw(canvas);
    }

    /*
     * 改成正方形布局
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();
        int size = Math.max(width, height);

        if (width > height) {
            // Example: a measured 120 by 80 gives size 120 and offsetY 40, so draw moves the
            // content down by 20.
            offsetY = width - height;
            offsetX = 0;
        } else {
            offsetX = height - width;
            offsetY = 0;
        }
        this.setMeasuredDimension(size, size);
    }
}
