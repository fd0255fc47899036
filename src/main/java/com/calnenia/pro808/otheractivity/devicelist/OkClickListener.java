/*
 * Passes an OK tap to FragmentP808All.onOkClick through ButterKnife's debouncing listener, which
 * ignores clicks that come too close together.
 */
package com.calnenia.pro808.otheractivity.devicelist;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class OkClickListener extends DebouncingOnClickListener {
    final FragmentP808All_ViewBinding binding;
    final FragmentP808All fragment;

    OkClickListener(FragmentP808All_ViewBinding binding, FragmentP808All fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View p0) {
        fragment.onOkClick();
    }
}
