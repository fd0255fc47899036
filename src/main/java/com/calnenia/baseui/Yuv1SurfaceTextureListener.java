/*
 * Ties the first live video view's surface to its decoder. When the surface becomes available, a
 * new H264Decoder9 is built on it, started, and stored as player1. When the surface is destroyed,
 * the decoder's queue is cleared, the decoder is released, and player1 is set to null.
 */
package com.calnenia.baseui;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.calnenia.display2.H264Decoder9;

class Yuv1SurfaceTextureListener implements TextureView.SurfaceTextureListener {

    final FragmentRealVideo realVideo;

    Yuv1SurfaceTextureListener(FragmentRealVideo realVideo) {
        this.realVideo = realVideo;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        try {
            realVideo.player1 = new H264Decoder9(realVideo.getContext(), realVideo.main_frg0_yuvview1.getSurfaceTexture());
            realVideo.player1.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (realVideo.player1 != null) {
            realVideo.player1.clearQueue();
            realVideo.player1.release();
            realVideo.player1 = null;
        }
        // Returning true tells TextureView to release the SurfaceTexture itself, so nothing may
        // use it after this call.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }
}
