/*
 * Forwards a debounced click to the media list activity's onClick with the clicked view unchanged;
 * the Butter Knife base class drops repeat clicks arriving before the previous one is dispatched.
 */
package com.calnenia.otheractivity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MediaListClickListenerT extends DebouncingOnClickListener {
    final MediaListActivity_ViewBinding binding;
    final MediaListActivity            activity;

    MediaListClickListenerT(MediaListActivity_ViewBinding binding, MediaListActivity activity) {
        this.binding = binding;
        this.activity = activity;
    } // MediaListClickListenerT

    @Override
    public void doClick(View view) {
        this.activity.onClick(view);
    }
}
