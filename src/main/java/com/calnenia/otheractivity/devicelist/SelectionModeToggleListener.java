/*
 * Flips the fragment's selection flag and passes the new value to the tree view.
 */
package com.calnenia.otheractivity.devicelist;

import android.view.View;

class SelectionModeToggleListener implements View.OnClickListener {


    final FragmentTree fragment;

    SelectionModeToggleListener(FragmentTree fragmentTree) {
        this.fragment=fragmentTree;
    }

    public void onClick(View view) {
        // toggles the tree's selection mode
        fragment.selectionEnabled = !fragment.selectionEnabled;
        // The flag is written first, so the tree gets the new value and the fragment's flag
        // matches the tree's mode.
        fragment.treeView.setSelectionModeEnabled(fragment.selectionEnabled);
    }
}
