/*
 * Holds a set of frame layout parameters and, when run, applies them to the third live video view.
 * The parameters are kept by reference from construction and applied only in run().
 */
package com.calnenia.baseui;

import android.widget.FrameLayout;

class RealVideoView3LayoutRunnable implements Runnable {
    final FragmentRealVideo realVideo;
    final FrameLayout.LayoutParams layoutParams;

    RealVideoView3LayoutRunnable(FragmentRealVideo realVideo, FrameLayout.LayoutParams layoutParams) {
        this.realVideo = realVideo;
        this.layoutParams = layoutParams;
    }

    @Override
    public void run() {
        realVideo.main_frg0_yuvview3.setLayoutParams(layoutParams);
    }
}
