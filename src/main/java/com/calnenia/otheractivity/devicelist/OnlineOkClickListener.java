/*
 * Sends a debounced OK-button tap to the online fragment's onOkClick.
 */
package com.calnenia.otheractivity.devicelist;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class OnlineOkClickListener extends DebouncingOnClickListener {

    final FragmentOnline_ViewBinding binding;
    final FragmentOnline fragment;

    OnlineOkClickListener(FragmentOnline_ViewBinding viewBinding, FragmentOnline fragmentOnline) {
        this.binding=viewBinding;
        fragment=fragmentOnline;
    }
    /**
     * DebouncingOnClickListener calls this from onClick and ignores repeat taps until it
     * re-enables itself.
     */
    public void doClick(View view) {
        fragment.onOkClick();
    }
}
