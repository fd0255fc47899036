/*
 * Sends a debounced tap on the OK button to the full-list fragment's onOkClick.
 */
package com.calnenia.otheractivity.devicelist;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class OkClickListener extends DebouncingOnClickListener {

    final FragmentAll_ViewBinding binding;
    final FragmentAll fragment;

    OkClickListener(FragmentAll_ViewBinding viewBinding, FragmentAll fragmentAll) {
        this.binding=viewBinding;
        this.fragment=fragmentAll;
    }

    /**
     * Debouncing drops a second tap that arrives before the listener re-enables, so onOkClick runs
     * once per burst of taps.
     */
    public void doClick(View view) {
        fragment.onOkClick();
    }
}
