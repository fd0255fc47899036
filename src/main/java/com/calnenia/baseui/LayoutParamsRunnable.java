/*
 * Applies the stored FrameLayout params to FragmentRealVideo's yuvview1 TextureView when run, so a
 * resize can be posted and carried out later.
 */
package com.calnenia.baseui;

class LayoutParamsRunnable implements Runnable {

    final FragmentRealVideo video;
    final android.widget.FrameLayout.LayoutParams lp;
    LayoutParamsRunnable(FragmentRealVideo fragmentrealvideo, android.widget.FrameLayout.LayoutParams layoutparams) {
        video = fragmentrealvideo;
        lp = layoutparams;
    }

    @Override
    public void run() {
        video.main_frg0_yuvview1.setLayoutParams(lp);
    }
}
