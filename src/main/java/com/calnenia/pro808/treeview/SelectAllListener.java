package com.calnenia.pro808.treeview;

import android.view.View;
import android.widget.Toast;

/**
 * A toast reminds the user when selection mode is off, but treeView.selectAll(true) is called either way.
 */
class SelectAllListener implements View.OnClickListener {
    final FragmentP808Tree fragment;

    SelectAllListener(FragmentP808Tree fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.selectionMode) {
            Toast.makeText(fragment.getActivity(), "Enable selection mode first", Toast.LENGTH_SHORT).show();
        }
        fragment.treeView.selectAll(true);
    }
}
