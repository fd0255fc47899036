/*
 * Ties the second live video view's surface to its decoder. When the surface becomes available, a
 * new H264Decoder9 is built on it, started, and stored as player2. When the surface is destroyed,
 * the decoder's queue is cleared, the decoder is released, and player2 is set to null.
 */
package com.calnenia.baseui;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.calnenia.display2.H264Decoder9;

class Yuv2SurfaceTextureListener implements TextureView.SurfaceTextureListener {
    final FragmentRealVideo realVideo;

    Yuv2SurfaceTextureListener(FragmentRealVideo realVideo) {
        this.realVideo = realVideo;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        try {
            realVideo.player2 = new H264Decoder9(realVideo.getContext(), realVideo.main_frg0_yuvview2.getSurfaceTexture());
            realVideo.player2.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (realVideo.player2 != null) {
            realVideo.player2.clearQueue();
            realVideo.player2.release();
            realVideo.player2 = null;
        }
        // Returning true tells TextureView to release the SurfaceTexture itself, so nothing may
        // use it after this call.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }
}
