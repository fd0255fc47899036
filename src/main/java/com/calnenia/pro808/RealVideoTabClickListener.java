/*
 * Routes debounced clicks on the real-video tab to P808MainActivity.onImgBtnClicked.
 */
package com.calnenia.pro808;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RealVideoTabClickListener extends DebouncingOnClickListener {

    final P808MainActivity_ViewBinding binding;
    final P808MainActivity activity;

    RealVideoTabClickListener(P808MainActivity_ViewBinding binding, P808MainActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    /**
     * The view goes through as is; the other tab listeners use the same handler, so only the view
     * identifies this tab.
     */
    @Override
    public void doClick(View v) {
        activity.onImgBtnClicked(v);

    }

}
