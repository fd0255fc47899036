/*
 * Debounced click handler for the ptz view that calls FragmentTpl.onItemClicked with that view;
 * since onItemClicked only acts on the search id, a ptz click starts nothing.
 */
package com.calnenia.template;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FragmentPtzClickListener extends DebouncingOnClickListener {
    final FragmentTpl_ViewBinding binding;
    final FragmentTpl fragment;

    FragmentPtzClickListener(FragmentTpl_ViewBinding binding, FragmentTpl fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View p0) {
        fragment.onItemClicked(p0);
    }
}
