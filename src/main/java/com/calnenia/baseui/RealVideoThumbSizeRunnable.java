/*
 * Sets the live view's heightOffset to 100 dp converted to pixels through the fragment's activity,
 * truncated to an int.
 */
package com.calnenia.baseui;

import com.calnenia.utils.DensityUtil;

class RealVideoThumbSizeRunnable implements Runnable {
    final FragmentRealVideo realVideo;

    RealVideoThumbSizeRunnable(FragmentRealVideo realVideo) {
        this.realVideo = realVideo;
    }

    @Override
    public void run() {
        realVideo.heightOffset = (int) DensityUtil.dpToPx(realVideo.getActivity(), 100.0F);
    }
}
