/*
 * Ties one SurfaceView, identified by an index from 0 to 3, to a player slot of FragmentRealVideo.
 * Creation posts a StreamStartRunnable to the view, and destruction stops and releases the
 * matching player.
 */
package com.calnenia.baseui;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

class SurfaceCallback implements SurfaceHolder.Callback {
    final FragmentRealVideo video;
    final int index;
    final SurfaceView surfaceView;

    SurfaceCallback(FragmentRealVideo fragmentrealvideo, SurfaceView surfaceview, int i) {
        video = fragmentrealvideo;
        surfaceView = surfaceview;
        index = i;
    }

    /**
     * Size and format changes are ignored.
     */
    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceholder) {
        // Posting runs the start later from the view's message queue, not inside this callback.
        surfaceView.post(new StreamStartRunnable(this));
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        // The index selects player1 to player4; any other index leaves every player untouched.
        switch (index) {
        case 0:
            if (video.player1 != null) {
                // Stop comes before release, and the field is then set to null, so a repeated
                // destroy or a later check finds no player.
                video.player1.requestStop();
                video.player1.release();
                video.player1 = null;
            }
            break;

        case 1:
            if (video.player2 != null) {
                video.player2.requestStop();
                video.player2.release();
                video.player2 = null;
            }
            break;

        case 2:
            if (video.player3 != null) {
                video.player3.requestStop();
                video.player3.release();
                video.player3 = null;
            }
            break;

        case 3:
            if (video.player4 != null) {
                video.player4.requestStop();
                video.player4.release();
                video.player4 = null;
            }
            break;
        }
    }

}
