/*
 * Selects every node in the fragment's tree view when tapped.
 */
package com.calnenia.otheractivity.devicelist;

import android.view.View;
import android.widget.Toast;

class SelectAllClickListener implements View.OnClickListener {

    final FragmentTree fragment;

    SelectAllClickListener(FragmentTree fragmentTree) {
        this.fragment=fragmentTree;
    }

    public void onClick(View view) {
        // The toast is only a hint: selectAll(true) below runs whether or not selection mode is
        // enabled.
        if (!fragment.selectionEnabled) {
            Toast.makeText(fragment.getActivity()  , "Enable selection mode first", Toast.LENGTH_SHORT).show();
        }
        fragment.treeView.selectAll(true);
    }
}
