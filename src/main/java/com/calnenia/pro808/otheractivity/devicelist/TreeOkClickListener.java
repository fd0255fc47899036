/*
 * Sends a tap on the tree list's OK button to the tree's onOkClick, with the base class ignoring
 * repeat taps until it re-enables.
 */
package com.calnenia.pro808.otheractivity.devicelist;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class TreeOkClickListener extends DebouncingOnClickListener {
    final FragmentP808Tree_ViewBinding binding;
    final FragmentP808Tree tree;
   TreeOkClickListener(FragmentP808Tree_ViewBinding binding,FragmentP808Tree tree){
        this.binding=binding;this.tree=tree;
    }
    @Override
    public void doClick(View viewParam) {
        tree.onOkClick();
    }}
