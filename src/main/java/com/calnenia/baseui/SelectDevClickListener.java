/*
 * Passes each debounced click and the clicked view to FragmentPlayVideo.clickBtn, the one handler
 * all this fragment's listeners share; the binding is never read.
 */
package com.calnenia.baseui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SelectDevClickListener extends DebouncingOnClickListener {
    final FragmentPlayVideo_ViewBinding binding;
    final FragmentPlayVideo playVideo;

    SelectDevClickListener(FragmentPlayVideo_ViewBinding binding, FragmentPlayVideo playVideo) {
        this.binding = binding;
        this.playVideo = playVideo;
    }

    @Override
    public void doClick(View view) {
        playVideo.clickBtn(view);
    }
}
