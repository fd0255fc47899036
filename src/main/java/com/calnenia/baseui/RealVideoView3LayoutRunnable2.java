/*
 * Holds frame layout parameters and, when run, applies them to the third live video view; its
 * action is identical to RealVideoView3LayoutRunnable's.
 */
package com.calnenia.baseui;

import android.widget.FrameLayout;

class RealVideoView3LayoutRunnable2 implements Runnable {
    final FragmentRealVideo realVideo;
    final FrameLayout.LayoutParams layoutParams;

    RealVideoView3LayoutRunnable2(FragmentRealVideo realVideo, FrameLayout.LayoutParams layoutParams) {
        this.realVideo = realVideo;
        this.layoutParams = layoutParams;
    }

    @Override
    public void run() {
        realVideo.main_frg0_yuvview3.setLayoutParams(layoutParams);
    }
}
