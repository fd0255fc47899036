package com.calnenia.pro808.otheractivity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced listener for the reset button; it hands the click to clickBtn.
 */
class SelectResetClickListener extends DebouncingOnClickListener {

    final SelectP808PlaybackActivity_ViewBinding binding;
    final SelectP808PlaybackActivity activity;

    SelectResetClickListener(SelectP808PlaybackActivity_ViewBinding binding, SelectP808PlaybackActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.clickBtn(view);
    }
}
