/*
 * Hands each debounced click, together with the clicked view, to FragmentPlayVideo.clickBtn, the
 * one method all this fragment's listeners call; the binding is never read.
 */
package com.calnenia.baseui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SelectStartTimeClickListener extends DebouncingOnClickListener {
    final FragmentPlayVideo_ViewBinding binding;
    final FragmentPlayVideo playVideo;

    SelectStartTimeClickListener(FragmentPlayVideo_ViewBinding binding, FragmentPlayVideo playVideo) {
        this.binding = binding;
        this.playVideo = playVideo;
    }

    @Override
    public void doClick(View view) {
        playVideo.clickBtn(view);
    }
}
