/*
 * Stands in for a SurfaceView's holder under Robolectric so drawing code gets a real Canvas.
 * getHolder lazily makes one Holder per shadowed view. lockCanvas hands out a Canvas over a bitmap
 * sized to the view, and unlockCanvasAndPost only bumps a counter. Tests reach the same Holder
 * through holderOf and read posted and screen() while the code under test draws.
 */
package com.calnenia.cmsmedia;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's display for a SurfaceView (Robolectric's own holder has no surface to draw on): lockCanvas gives a
 * Canvas on a bitmap the size of the view, unlockCanvasAndPost counts the frame shown.
 */
@Implements(SurfaceView.class)
public class HostSurfaceView extends ShadowSurfaceView {
    @RealObject
    SurfaceView real;
    private Holder holder;

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        // Created once and kept, so the app's getHolder calls and holderOf see the same counter
        // and bitmap.
        if (holder == null) {
            holder = new Holder();
        }
        return holder;
    }

    /** The holder of a shadowed SurfaceView. */
    static Holder holderOf(SurfaceView view) {
        // The cast holds only while this shadow is active for the test's SurfaceView.
        return (Holder) view.getHolder();
    }

    final class Holder implements SurfaceHolder {
        volatile int posted;
        private Bitmap screen;

        synchronized Bitmap screen() {
            return screen;
        }

        @Override
        public Rect getSurfaceFrame() {
            // A view not yet laid out has width 0, so the frame falls back to 704 by 576.
            int w = real.getWidth() > 0 ? real.getWidth() : 704;
            int h = real.getHeight() > 0 ? real.getHeight() : 576;
            return new Rect(0, 0, w, h);
        }

        @Override
        public synchronized Canvas lockCanvas() {
            return lockCanvas(null);
        }

        @Override
        public synchronized Canvas lockCanvas(Rect dirty) {
            Rect frame = getSurfaceFrame();
            // The bitmap is reallocated only when the size changes, so a frame keeps what earlier
            // frames drew; the dirty rect is ignored.
            if (screen == null || screen.getWidth() != frame.width() || screen.getHeight() != frame.height()) {
                screen = Bitmap.createBitmap(frame.width(), frame.height(), Bitmap.Config.ARGB_8888);
            }
            return new Canvas(screen);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            // Nothing is copied; the picture already sits in screen, and this only counts frames.
            posted++;
        }

        @Override
        public void addCallback(Callback callback) {
        }

        @Override
        public void removeCallback(Callback callback) {
        }

        @Override
        public boolean isCreating() {
            return false;
        }

        @Override
        public void setType(int type) {
        }

        @Override
        public void setFixedSize(int width, int height) {
        }

        @Override
        public void setSizeFromLayout() {
        }

        @Override
        public void setFormat(int format) {
        }

        @Override
        public void setKeepScreenOn(boolean screenOn) {
        }

        @Override
        public Surface getSurface() {
            return null;
        }
    }
}
