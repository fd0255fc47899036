/*
 * Forwards a tap on the online list's OK button to the fragment's onOkClick; the debouncing base
 * class drops repeat taps arriving before it re-enables.
 */
package com.calnenia.pro808.otheractivity.devicelist;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class OnlineOkClickListener extends DebouncingOnClickListener {
    final FragmentP808Online_ViewBinding binding;
    final FragmentP808Online fragment;
    OnlineOkClickListener(FragmentP808Online_ViewBinding binding, FragmentP808Online fragment){
        this.binding=binding;this.fragment=fragment;
    }
    @Override
    public void doClick(View viewParam) {
        fragment.onOkClick();
    }}
