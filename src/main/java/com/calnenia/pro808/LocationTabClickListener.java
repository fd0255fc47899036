/*
 * Routes debounced clicks on the location tab to P808MainActivity.onImgBtnClicked.
 */
package com.calnenia.pro808;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LocationTabClickListener extends DebouncingOnClickListener {

    final P808MainActivity_ViewBinding binding;
    final P808MainActivity activity;

    LocationTabClickListener(P808MainActivity_ViewBinding binding, P808MainActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    /**
     * Passes the clicked view on unchanged; the four tab listeners share this handler, so the view
     * is what tells them apart.
     */
    @Override
    public void doClick(View v) {
        activity.onImgBtnClicked(v);

    }

}
