package com.calnenia.pro808.treeview;

import android.view.View;

/**
 * Passes the list from treeView.getSelected() to postSelectedDevices, which posts the devices and closes the
 * screen.
 */
class CheckSelectionListener implements View.OnClickListener{
    final FragmentP808Tree fragment;

    CheckSelectionListener(FragmentP808Tree fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {
        fragment.postSelectedDevices(fragment.treeView.getSelected());

    }
}
