/*
 * Sends each debounced click to MainActivity.onImgBtnClicked with the clicked view, as the other
 * MainActivity tab listeners do; the binding is stored, never read.
 */
package com.calnenia.baseui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AlarmTabClickListener extends DebouncingOnClickListener {
    final MainActivity_ViewBinding binding;
    final MainActivity activity;

    AlarmTabClickListener(MainActivity_ViewBinding binding, MainActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onImgBtnClicked(view);
    }
}
