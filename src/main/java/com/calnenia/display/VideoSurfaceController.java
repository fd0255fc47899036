/*
 * Draws onto a SurfaceView. It registers itself as the holder callback and fills the surface with
 * a fixed colour whenever it is created or resized. It also draws decoded bitmaps into a given
 * rectangle. The drawing flag is raised during drawBitmap, so the blank and background fills skip
 * while a frame is being drawn. After release the view is dropped, getHolder returns null and
 * every draw method returns early.
 */
package com.calnenia.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.calnenia.R;

public class VideoSurfaceController implements SurfaceHolder.Callback {
    private SurfaceView surfaceView = null;
    private int channel = -1;
    private boolean drawing = false;
    private boolean paused = false;
    public VideoSurfaceController(SurfaceView sView) {
        surfaceView = sView;
        surfaceView.getHolder().addCallback(this);
    }

    /**
     * 绘制背景
     */
    private void drawBackground(Context context) {
        // Fills the whole surface with the surface_view_background colour, then sets the border
        // drawable as the view background. It is skipped after release or during a bitmap draw.
        SurfaceHolder holder = getHolder();
        if (holder == null) {
            return;
        }
        if(drawing) {
            return;
        }

        Paint p = new Paint();
        p.setColor(context.getResources().getColor(R.color.surface_view_background));
        holder = surfaceView.getHolder();
        Canvas canvas = holder.lockCanvas();
        if (canvas != null) {
            canvas.drawRect(0, 0, surfaceView.getWidth(), surfaceView.getHeight(), p);
            holder.unlockCanvasAndPost(canvas);

        }

        surfaceView.setBackground(context.getResources().getDrawable(R.drawable.fragment_real_time_video_border));//绘制边框
    }

    public void pause() {
        paused = false;
    }

    public void resume() {
        paused = true;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    /**
     * Null after release, which getFrameHeight and getFrameWidth turn into 0.
     */
    public Rect getFrameRect() {
        SurfaceHolder holder = getHolder();
        if (holder == null) {
            return null;
        }
        return holder.getSurfaceFrame();
    }

    public int getFrameHeight(){
        if (getFrameRect() == null) {
            return 0;
        }
        return getFrameRect().height();
    }

    public int getFrameWidth() {
        if (getFrameRect() == null) {
            return 0;
        }
        return getFrameRect().width();
    }

    public SurfaceHolder getHolder() {
        if (surfaceView == null) {
            return null;
        }
        return surfaceView.getHolder();
    }

    /**
     * Unregisters the callback before dropping the view, so surface events no longer redraw it,
     * and resets channel to -1.
     */
    public void release() {
        drawing = false;
        paused = false;
        channel = -1;
        if (surfaceView != null) {
            surfaceView.getHolder().removeCallback(this);
            surfaceView = null;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        drawBlank(holder);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        drawBlank(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * Ignores null, recycled or empty bitmaps. Only frameRect is locked; that area is cleared to
     * the fixed colour and the bitmap is drawn at x 0, y dy, so dy shifts the image down inside
     * the rectangle.
     */
    public void drawBitmap(Bitmap bm, Rect frameRect, int dy) {
        SurfaceHolder holder = getHolder();
        if (holder == null) {
            return;
        }
        if (bm == null || bm.isRecycled() || bm.getWidth() < 1 || bm.getHeight() < 1) {
            return;
        }
        drawing = true;
        Canvas c = holder.lockCanvas(frameRect);
        if (c != null) {
            c.drawRGB(247, 247, 247);
            c.drawBitmap(bm, 0, dy, new Paint());
            holder.unlockCanvasAndPost(c);
        }
        drawing = false;
    }

    private void drawBlank(SurfaceHolder holder) {
        if(drawing) return;

        // lockCanvas can return null when the surface is not ready, and then nothing is drawn.
        Canvas c = holder.lockCanvas();
        if (c != null) {
            c.drawRGB(247,247,247);
            holder.unlockCanvasAndPost(c);
        }
    }

    public void showBackground(Context context) {
        drawBackground(context);
    }
}
