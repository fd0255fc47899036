package com.calnenia.cmsmedia;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.TextureView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTextureView;

/**
 * The host's texture layer for a TextureView: what a decoder rendered to the view's SurfaceTexture (the last picture
 * the test's MediaCodec decoded for that surface) is what getBitmap copies, as the GPU layer would give it.
 */
@Implements(TextureView.class)
public class HostTextureView extends ShadowTextureView {
    static volatile CmsMediaHost.JCodecAvc codec;

    @RealObject
    TextureView real;

    @Implementation
    protected Bitmap getBitmap(Bitmap bitmap) {
        // With no codec installed, or no picture for this texture yet, the bitmap comes back
        // unchanged.
        Bitmap frame = codec == null ? null : codec.bitmapOf(real.getSurfaceTexture());
        if (bitmap != null && frame != null) {
            // The picture is scaled to fill the whole bitmap given.
            new Canvas(bitmap).drawBitmap(frame, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
        }
        return bitmap;
    }
}
