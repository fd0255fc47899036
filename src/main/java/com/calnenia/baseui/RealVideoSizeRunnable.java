/*
 * Measures the live video area and derives the full width, full height and half-size cell
 * dimensions, then asks the screen's handler to lay out the surfaces one second later.
 */
package com.calnenia.baseui;

import com.calnenia.utils.DensityUtil;

class RealVideoSizeRunnable implements Runnable {
    final FragmentRealVideo realVideo;

    RealVideoSizeRunnable(FragmentRealVideo realVideo) {
        this.realVideo = realVideo;
    }

    @Override
    public void run() {
        // Three 2 dp gaps are removed: if 2 dp converts to 4 px, a 700 px wide area gives 700 - 12
        // = 688, so each cell is 344 wide.
        realVideo.largeWidth = (int) (realVideo.main_frg0_relative.getWidth() - DensityUtil.dpToPx(realVideo.getActivity(), 2.0F) * 3.0F);
        realVideo.normalHeight = (int) (realVideo.main_frg0_relative.getHeight() - DensityUtil.dpToPx(realVideo.getActivity(), 2.0F) * 3.0F);
        realVideo.cellWidth = realVideo.largeWidth / 2;
        realVideo.cellHeight = realVideo.normalHeight / 2;
        // Message 1 is the code that RealVideoHandler turns into a layoutSurfaces call, so the
        // cell sizes set above must be in place before it runs.
        realVideo.uiHandler.sendEmptyMessageDelayed(1, 1000L);
    }
}
