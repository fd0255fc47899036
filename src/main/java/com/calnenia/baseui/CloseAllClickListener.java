/*
 * Handles taps on main_frg0_close_all, wired in FragmentRealVideo_ViewBinding. ButterKnife's
 * debouncing base filters rapid repeat taps, and each accepted tap is passed as its view to
 * FragmentRealVideo.onItemClicked.
 */
package com.calnenia.baseui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CloseAllClickListener extends DebouncingOnClickListener {

    final FragmentRealVideo_ViewBinding binding;

    final FragmentRealVideo video;

    CloseAllClickListener(FragmentRealVideo_ViewBinding fragmentrealvideo_viewbinding, FragmentRealVideo fragmentrealvideo) {
        binding = fragmentrealvideo_viewbinding;
        video = fragmentrealvideo;
    }

    @Override
    public void doClick(View view) {
        video.onItemClicked(view);
    }
}
