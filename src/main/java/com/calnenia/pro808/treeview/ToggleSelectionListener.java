package com.calnenia.pro808.treeview;

import android.view.View;

/**
 * Each tap flips selectionMode and passes the new value to treeView.setSelectionModeEnabled.
 */
class ToggleSelectionListener implements View.OnClickListener{
    final FragmentP808Tree fragment;

    ToggleSelectionListener(FragmentP808Tree fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.selectionMode = !fragment.selectionMode;
        fragment.treeView.setSelectionModeEnabled(fragment.selectionMode);
    }
}
