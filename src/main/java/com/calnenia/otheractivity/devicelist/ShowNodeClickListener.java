/*
 * Passes the tree view's currently selected nodes to the fragment's selectDevices when tapped.
 */
package com.calnenia.otheractivity.devicelist;

import android.view.View;

class ShowNodeClickListener implements View.OnClickListener {

    final FragmentTree fragment;

    ShowNodeClickListener(FragmentTree fragmentTree) {
        this.fragment=fragmentTree;
    }

    public void onClick(View view) {
        fragment.selectDevices(fragment.treeView.getSelected());
    }
}
