/*
 * Handles taps on fragment0_ptz_up, wired in FragmentRealVideo_ViewBinding. Rapid repeat taps are
 * filtered by ButterKnife's debouncing base, and accepted taps reach
 * FragmentRealVideo.onItemClicked with their view.
 */
package com.calnenia.baseui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PtzUpClickListener extends DebouncingOnClickListener {

    final FragmentRealVideo_ViewBinding binding;

    final FragmentRealVideo video;

    PtzUpClickListener(FragmentRealVideo_ViewBinding fragmentrealvideo_viewbinding, FragmentRealVideo fragmentrealvideo) {
        binding = fragmentrealvideo_viewbinding;
        video = fragmentrealvideo;
    }

    @Override
    public void doClick(View view) {
        video.onItemClicked(view);
    }
}
