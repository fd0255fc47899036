/*
 * Clears every selected node in the fragment's tree view when its button is tapped.
 */
package com.calnenia.otheractivity.devicelist;

import android.view.View;
import android.widget.Toast;

class ClearSelectionClickListener implements View.OnClickListener {
    final FragmentTree fragment;

    ClearSelectionClickListener(FragmentTree fragmentTree) {
        this.fragment=fragmentTree;
    }

    public void onClick(View view) {
        // The toast is only a hint: deselectAll below runs whether or not selection mode is on.
        if (!fragment.selectionEnabled) {
            Toast.makeText(fragment.getActivity()  , "Enable selection mode first", Toast.LENGTH_SHORT).show();
        }
        fragment.treeView.deselectAll();
    }
}
