/*
 * Handles taps on fragment0_ptz_left, wired in FragmentRealVideo_ViewBinding. After ButterKnife's
 * debouncing base filters rapid repeats, the tapped view is passed on to
 * FragmentRealVideo.onItemClicked.
 */
package com.calnenia.baseui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PtzLeftClickListener extends DebouncingOnClickListener {

    final FragmentRealVideo_ViewBinding binding;

    final FragmentRealVideo video;

    PtzLeftClickListener(FragmentRealVideo_ViewBinding fragmentrealvideo_viewbinding, FragmentRealVideo fragmentrealvideo) {
        binding = fragmentrealvideo_viewbinding;
        video = fragmentrealvideo;
    }

    @Override
    public void doClick(View view) {
        video.onItemClicked(view);
    }
}
