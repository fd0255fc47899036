/*
 * Converts each I420 frame into an ARGB bitmap on the calling thread and draws it stretched to the
 * view's bounds. updateFrame and onDraw synchronize on the view, so a frame is never drawn while
 * it is being converted or while the bitmap is replaced, and postInvalidate schedules the redraw
 * from any thread.
 */
package com.calnenia.widgets.yuvview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows I420 (YUV 4:2:0 planar) frames: each frame is converted to RGB (BT.601) and drawn scaled
 * to the view. updateFrame may be called from any thread.
 */
public class YuvView extends View {

    private Bitmap bitmap;
    private int[] pixels;
    private final Rect dst = new Rect();

    public YuvView(Context context) {
        super(context);
    }

    public YuvView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YuvView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param y width×height luma bytes; u and v (width/2)×(height/2) chroma bytes each
     */
    public void updateFrame(int width, int height, byte[] y, byte[] u, byte[] v) {
        if (width <= 0 || height <= 0) {
            return;
        }
        synchronized (this) {
            // The bitmap and the pixel buffer are reallocated only when the frame size changes.
            if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                pixels = new int[width * height];
            }
            int chromaWidth = width / 2;
            for (int row = 0; row < height; row++) {
                for (int col = 0; col < width; col++) {
                    int yy = (y[row * width + col] & 0xFF) - 16;
                    // Each 2×2 block of luma pixels shares one chroma sample: for width 4, row 3,
                    // col 2, the index is 1·2+1 = 3.
                    int ci = (row / 2) * chromaWidth + col / 2;
                    int uu = (u[ci] & 0xFF) - 128;
                    int vv = (v[ci] & 0xFF) - 128;
                    if (yy < 0) {
                        yy = 0;
                    }
                    // The coefficients are fixed-point, scaled by 1024 and shifted back; white (Y
                    // 235, U and V 128) gives r = 1192·219 >> 10 = 254.
                    int r = (1192 * yy + 1634 * vv) >> 10;
                    int g = (1192 * yy - 833 * vv - 400 * uu) >> 10;
                    int b = (1192 * yy + 2066 * uu) >> 10;
                    pixels[row * width + col] = 0xFF000000 | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
                }
            }
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        }
        postInvalidate();
    }

    private static int clamp(int c) {
        return c < 0 ? 0 : (c > 255 ? 255 : c);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (this) {
            if (bitmap != null) {
                dst.set(0, 0, getWidth(), getHeight());
                // A null source rect draws the whole bitmap, scaled to fill the view without
                // keeping its aspect ratio.
                canvas.drawBitmap(bitmap, null, dst, null);
            }
        }
    }
}
