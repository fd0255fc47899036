/*
 * Forwards each debounced click and its view to MainActivity.onImgBtnClicked, the same call every
 * MainActivity tab listener here makes; the binding is just kept.
 */
package com.calnenia.baseui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PlaybackTabClickListener extends DebouncingOnClickListener {
    final MainActivity_ViewBinding binding;
    final MainActivity activity;

    PlaybackTabClickListener(MainActivity_ViewBinding binding, MainActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onImgBtnClicked(view);
    }
}
