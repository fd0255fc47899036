/*
 * Handles taps on fragment0_ptz_down, wired in FragmentRealVideo_ViewBinding. ButterKnife's
 * debouncing base filters rapid repeat taps, and each accepted tap goes to
 * FragmentRealVideo.onItemClicked with the tapped view.
 */
package com.calnenia.baseui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PtzDownClickListener extends DebouncingOnClickListener {

    final FragmentRealVideo_ViewBinding binding;

    final FragmentRealVideo video;

    PtzDownClickListener(FragmentRealVideo_ViewBinding fragmentrealvideo_viewbinding, FragmentRealVideo fragmentrealvideo) {
        binding = fragmentrealvideo_viewbinding;
        video = fragmentrealvideo;
    }

    @Override
    public void doClick(View view) {
        video.onItemClicked(view);
    }
}
